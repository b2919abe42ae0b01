package com.ixlaren.memobile.image;

import java.util.Arrays;
import java.util.List;

/**
 * Picks the background colour of a text head (a user without an avatar) from the user's name: the
 * same name always gets the same colour.
 */
public class ColorGenerator {

    private static final List<Integer> MATERIAL = Arrays.asList(
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4fc3f7, 0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65,
            0xffd4e157, 0xffffd54f, 0xffffb74d, 0xffa1887f, 0xff90a4ae);

    private final List<Integer> mColors;

    public ColorGenerator() {
        this(MATERIAL);
    }

    public ColorGenerator(List<Integer> colors) {
        this.mColors = colors;
    }

    /**
     * The colour for the key (a null key counts as "").
     */
    public int generate(Object key) {
        int hash = key == null ? 0 : key.hashCode();
        return mColors.get(Math.abs(hash % mColors.size()));
    }
}
