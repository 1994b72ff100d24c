/*
 * Converts between engine Resolution values and the integer indexes 0 to 18, in both directions.
 * For each of the nineteen listed values, the index maps back to the same value.
 */
package com.alvabex.xg_base_video_player.util;

import com.ss.ttvideoengine.Resolution;

public class ResolutionUtils
{
    public static int resolutionToIndex(Resolution resolution)
    {
        // A null argument throws NullPointerException at this switch.
        switch (resolution)
        {
            case Standard:
                return 0;
            case High:
                return 1;
            case SuperHigh:
                // SuperHigh leaves the switch and takes the final return of 2. Any value with no
                // case, including Undefine, does the same, so Undefine maps to 2 and then back to
                // SuperHigh.
                break;
            case ExtremelyHigh:
                return 3;
            case FourK:
                return 4;
            case HDR:
                return 5;
            case Auto:
                return 6;
            case L_Standard:
                return 7;
            case H_High:
                return 8;
            case TwoK:
                return 9;
            case ExtremelyHigh_50F:
                return 10;
            case TwoK_50F:
                return 11;
            case FourK_50F:
                return 12;
            case ExtremelyHigh_60F:
                return 13;
            case TwoK_60F:
                return 14;
            case FourK_60F:
                return 15;
            case ExtremelyHigh_120F:
                return 16;
            case TwoK_120F:
                return 17;
            case FourK_120F:
                return 18;
        }
        return 2;
    }

    public static Resolution indexToResolution(int index)
    {
        // Indexes run from 0 to 18 with no gaps, and each one matches the index resolutionToIndex
        // gives for that value, so the two switches must be edited together.
        switch (index)
        {
            case 0:
                return Resolution.Standard;
            case 1:
                return Resolution.High;
            case 2:
                return Resolution.SuperHigh;
            case 3:
                return Resolution.ExtremelyHigh;
            case 4:
                return Resolution.FourK;
            case 5:
                return Resolution.HDR;
            case 6:
                return Resolution.Auto;
            case 7:
                return Resolution.L_Standard;
            case 8:
                return Resolution.H_High;
            case 9:
                return Resolution.TwoK;
            case 10:
                return Resolution.ExtremelyHigh_50F;
            case 11:
                return Resolution.TwoK_50F;
            case 12:
                return Resolution.FourK_50F;
            case 13:
                return Resolution.ExtremelyHigh_60F;
            case 14:
                return Resolution.TwoK_60F;
            case 15:
                return Resolution.FourK_60F;
            case 16:
                return Resolution.ExtremelyHigh_120F;
            case 17:
                return Resolution.TwoK_120F;
            case 18:
                return Resolution.FourK_120F;
        }
        // Negative indexes and anything above 18 return Undefine rather than throwing. For
        // example, index 19 gives Undefine, which resolutionToIndex then turns into 2.
        return Resolution.Undefine;
    }
}
