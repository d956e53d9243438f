/*
 * Holds one cross-promotion entry: a name, a description, a package name that doubles as the store
 * id, and an image resource. The nested Builder fills in the fields, and the private constructor
 * makes Builder the only way to create an entry. Display code reads the public fields directly.
 */
package com.quasator.prank.relax;

import java.util.Random;

public class More {
    public static int NO_SOUND = -1;
    public String mName;
    public String mDis;
    public String mUri;
    public int mImgResId;
    public int mIconResId;
    public int mBgColor;
    private Random mRand = new Random();

    private More() {

    }

    public static class Builder {

        More mMore;

        public Builder() {
            mMore = new More();
        }

        /**
         * create returns the same instance every time, so setters called after create change the
         * entry that was already returned.
         */
        public More create() { return mMore; }

        public Builder setName(String name) {
            mMore.mName = name;
            return this;
        }
        public Builder setUri(String uri) {
            mMore.mUri = uri;
            return this;
        }
        public Builder setDis(String dis) {
            mMore.mDis = dis;
            return this;
        }

        public Builder setImgRes(int imgResId) {
            mMore.mImgResId = imgResId;
            return this;
        }

        public Builder setIconResId(int iconResId) {
            mMore.mIconResId = iconResId;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            mMore.mBgColor = backgroundColor;
            return this;
        }
    }
}
