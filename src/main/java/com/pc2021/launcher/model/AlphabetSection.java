package com.pc2021.launcher.model;

/** A letter of the start menu's alphabet grid and the index of its header in the app list. */
public class AlphabetSection {

    public final String alphabet;
    public final int position;

    public AlphabetSection(String alphabet, int position) {
        this.alphabet = alphabet;
        this.position = position;
    }
}
