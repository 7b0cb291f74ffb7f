/*
 * Fills the texture keep flags for a layer: index 14, then the layer-0 set, then the layer's own
 * indices. It only sets entries to 1 and never clears, so the caller passes a zeroed array of at
 * least 44 entries, as updateTextures does. Layers without a case, such as 3, add nothing beyond
 * the base.
 */
package com.allalia.gkzwxb.scene;

public final class StateFlagTable {
    /**
     * Example: layer 8 keeps 14, the layer-0 set, and 35, 7 and 8.
     */
    public static void setFlagsFor(int state, int[] flags) {
        flags[14] = 1;
        // The layer-0 set is added for every layer, so those textures stay loaded whichever layer
        // is shown.
        setFlagsForState(0, flags);
        setFlagsForState(state, flags);
    }

    private static void setFlagsForState(int state, int[] flags) {
        switch (state) {
            case 0:
                flags[0] = 1;
                flags[2] = 1;
                flags[4] = 1;
                flags[5] = 1;
                flags[6] = 1;
                flags[9] = 1;
                flags[10] = 1;
                flags[18] = 1;
                flags[19] = 1;
                flags[20] = 1;
                flags[21] = 1;
                flags[22] = 1;
                flags[23] = 1;
                flags[24] = 1;
                flags[25] = 1;
                flags[26] = 1;
                flags[27] = 1;
                flags[28] = 1;
                flags[31] = 1;
                flags[33] = 1;
                flags[34] = 1;
                flags[38] = 1;
                flags[39] = 1;
                flags[41] = 1;
                flags[42] = 1;
                flags[43] = 1;
                return;
            case 1:
                flags[3] = 1;
                flags[12] = 1;
                flags[13] = 1;
                flags[11] = 1;
                return;
            case 2:
                flags[29] = 1;
                return;
            case 6:
                // Index 35 is shared by layers 6, 8, 9 and 13.
                flags[35] = 1;
                flags[36] = 1;
                flags[30] = 1;
                return;
            case 8:
                flags[35] = 1;
                flags[7] = 1;
                flags[8] = 1;
                return;
            case 9:
                flags[35] = 1;
                flags[37] = 1;
                return;
            case 10:
                flags[16] = 1;
                flags[15] = 1;
                return;
            case 11:
                flags[40] = 1;
                return;
            case 12:
                flags[1] = 1;
                return;
            case 13:
                flags[35] = 1;
                flags[32] = 1;
                return;
            default:
                return;
        }
    }
}
