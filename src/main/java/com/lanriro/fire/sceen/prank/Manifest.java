package com.lanriro.fire.sceen.prank;

/**
 * Holds the permission name for the app's C2DM messages.
 */
public final class Manifest {

    public static final class permission {
        /**
         * Permission to register and receive messages for C2DM
         */
        public static final String C2D_MESSAGE =
                "com.lanriro.fire.sceen.prank.permission.C2D_MESSAGE";

    }
}
