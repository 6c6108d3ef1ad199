/*
 * Collects textures in insertion order; getQueue returns the list itself, so callers' changes
 * alter the atlas.
 */
package com.obdera.times.mouse1.all.texture;

import java.util.ArrayList;

public class TextureAtlas {
    public boolean loadedQueue = false;
    private ArrayList<Texture> textures = new ArrayList<Texture>();

    public void addTexture(Texture tex) {
        textures.add(tex);
    }

    public ArrayList<Texture> getQueue() {
        return textures;
    }

}
