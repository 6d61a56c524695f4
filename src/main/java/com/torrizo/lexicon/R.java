package com.torrizo.lexicon;

public final class R {
    private R() {}

}
