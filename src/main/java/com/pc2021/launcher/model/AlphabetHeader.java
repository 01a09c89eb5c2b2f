package com.pc2021.launcher.model;

/** The letter heading a group of the start menu's app list. */
public class AlphabetHeader implements AppListItem {

    private final char alphabet;

    public AlphabetHeader(char alphabet) {
        this.alphabet = alphabet;
    }

    public char getAlphabet() {
        return alphabet;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
