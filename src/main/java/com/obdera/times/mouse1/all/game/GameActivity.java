package com.obdera.times.mouse1.all.game;

import com.obdera.picture.TalkingpictureActivity;

/**
 * The Game button's screen: the picture puzzle.
 */
public class GameActivity extends TalkingpictureActivity {
}
