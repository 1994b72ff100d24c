/*
 * Constant Android resource ids, grouped by kind into nested holder classes: single ids, colour
 * and drawable ids, and int arrays that a styled-attribute lookup reads, with index constants into
 * some of those arrays. Values follow Android's 0xPPTTEEEE layout of package, type and entry
 * bytes. Ids beginning 0x01 belong to the android framework package, and those beginning 0x7F
 * belong to the application package. The classes hold no behaviour, so other code only reads these
 * fields.
 */
package com.android.ttcjpaysdk.base.theme;

public final class ThemeResourceIds {

    /**
     * In hex the three single ids are 0x7F040104, 0x7F090138 and 0x7F0C0073. Their type bytes
     * differ, so they belong to three different resource types despite the shared naming.
     */
    public static final class ThemeAttrIdA {
        /**
         * The int fields in this file are compile-time constants, so callers inline them when
         * compiled, and changing one means recompiling every reader. The array fields further down
         * are not inlined.
         */
        public static final int RESOURCE_ID = 2130968836;
    }

    public static final class ThemeAttrIdB {
        public static final int RESOURCE_ID = 2131296568;
    }

    public static final class ThemeAttrIdC {
        public static final int RESOURCE_ID = 2131492979;
    }

    /**
     * Each name carries the hex form of its value: 0x7F120125 = 2130706432 + 0x120000 + 0x125 =
     * 2131886373. The six entries run consecutively from 0x125 to 0x12A.
     */
    public static final class ThemeColorIds {
        public static final int COLOR_7F120125 = 2131886373;
        public static final int COLOR_7F120126 = 2131886374;
        public static final int COLOR_7F120127 = 2131886375;
        public static final int COLOR_7F120128 = 2131886376;
        public static final int COLOR_7F120129 = 2131886377;
        public static final int COLOR_7F12012A = 2131886378;
    }

    /**
     * These use the same naming as the colours: 0x7F080132 = 2131231026. The entries run 0x132,
     * 0x134, 0x135, 0x136, so adding 1 to the first value does not give the second.
     */
    public static final class ThemeDrawableIds {
        public static final int DRAWABLE_7F080132 = 2131231026;
        public static final int DRAWABLE_7F080134 = 2131231028;
        public static final int DRAWABLE_7F080135 = 2131231029;
        public static final int DRAWABLE_7F080136 = 2131231030;
    }

    /**
     * Styleable attribute arrays, named after their first attribute id and their length.
     */
    public static final class ThemeStyleables {
        /**
         * The hex part matches the first element (0x7F040055 = 2130968661), and the suffix 29 is
         * the element count. Indices into a lookup result are positions in this list, so
         * reordering elements changes what each index reads.
         */
        public static final int[] STYLEABLE_7F040055_29 = {2130968661, 2130968669, 2130968670, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130969007, 2130969025, 2130969026, 2130969074, 2130969186, 2130969193, 2130969205, 2130969206, 2130969210, 2130969227, 2130969249, 2130969377, 2130969504, 2130969564, 2130969576, 2130969577, 2130969720, 2130969724, 2130969853, 2130969866};
        /**
         * This array holds a single framework id, so a lookup with it gives one slot, at index 0.
         */
        public static final int[] STYLEABLE_010100B3_1 = {16842931};
        public static final int[] STYLEABLE_0101013F_1 = {16843071};
        /**
         * A lookup with this zero-length array yields no attribute slots.
         */
        public static final int[] STYLEABLE_EMPTY = new int[0];
        /**
         * This array shares only its first two ids with the 29-element array above. From index 2
         * on, the same index reads different attributes in the two arrays.
         */
        public static final int[] STYLEABLE_7F040055_6 = {2130968661, 2130968669, 2130968888, 2130969186, 2130969724, 2130969866};
        public static final int[] STYLEABLE_7F040207_2 = {2130969095, 2130969233};
        /**
         * The framework id comes first and the application ids follow, and all the values ascend.
         */
        public static final int[] STYLEABLE_010100F2_8 = {16842994, 2130968727, 2130968728, 2130969366, 2130969367, 2130969500, 2130969669, 2130969672};
        public static final int[] STYLEABLE_0101011C_6 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static final int[] STYLEABLE_010100D0_2 = {16842960, 16843161};
        public static final int[] STYLEABLE_01010199_4 = {16843161, 16843849, 16843850, 16843851};
        public static final int[] STYLEABLE_01010119_4 = {16843033, 2130969695, 2130969851, 2130969852};
        public static final int[] STYLEABLE_01010142_4 = {16843074, 2130969847, 2130969848, 2130969849};
        public static final int[] STYLEABLE_01010034_7 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        public static final int[] STYLEABLE_01010034_21 = {16842804, 2130968651, 2130968652, 2130968653, 2130968654, 2130968655, 2130969039, 2130969040, 2130969041, 2130969042, 2130969044, 2130969045, 2130969046, 2130969047, 2130969132, 2130969163, 2130969172, 2130969278, 2130969357, 2130969767, 2130969822};
        /**
         * The suffix 127 is only part of the name. Adding or removing an element leaves it stale
         * without any compile error.
         */
        public static final int[] STYLEABLE_01010057_127 = {16842839, 16842926, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616, 2130968617, 2130968618, 2130968619, 2130968620, 2130968625, 2130968630, 2130968631, 2130968632, 2130968633, 2130968650, 2130968702, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968729, 2130968730, 2130968760, 2130968769, 2130968904, 2130968905, 2130968906, 2130968908, 2130968909, 2130968910, 2130968911, 2130968928, 2130968930, 2130968940, 2130968968, 2130969021, 2130969022, 2130969023, 2130969028, 2130969033, 2130969051, 2130969052, 2130969071, 2130969072, 2130969073, 2130969205, 2130969221, 2130969360, 2130969362, 2130969364, 2130969365, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969530, 2130969531, 2130969532, 2130969563, 2130969565, 2130969597, 2130969600, 2130969601, 2130969602, 2130969642, 2130969645, 2130969646, 2130969647, 2130969683, 2130969684, 2130969732, 2130969790, 2130969792, 2130969793, 2130969794, 2130969796, 2130969797, 2130969798, 2130969799, 2130969810, 2130969811, 2130969870, 2130969871, 2130969873, 2130969874, 2130969914, 2130969928, 2130969929, 2130969930, 2130969931, 2130969932, 2130969933, 2130969934, 2130969935, 2130969936, 2130969937};
        public static final int[] STYLEABLE_7F04003B_1 = {2130968635};
        /**
         * Paired with the ITEM constants below: ITEM_1 = 1 selects the second element, 2130968583,
         * in a result read with this array.
         */
        public static final int[] STYLEABLE_7F040003_3 = {2130968579, 2130968583, 2130968584};
        public static final int STYLEABLE_7F040003_3_ITEM_0 = 0;
        public static final int STYLEABLE_7F040003_3_ITEM_1 = 1;
        /**
         * ITEM_2 is the last valid index, and index 3 would be out of range for this array.
         */
        public static final int STYLEABLE_7F040003_3_ITEM_2 = 2;
        public static final int[] STYLEABLE_7F040000_1 = {2130968576};
        public static final int[] STYLEABLE_7F040004_3 = {2130968580, 2130968581, 2130968585};
        /**
         * ITEM_0 and ITEM_1 below select 2130968577 and 2130968578.
         */
        public static final int[] STYLEABLE_7F040001_2 = {2130968577, 2130968578};
        public static final int STYLEABLE_7F040001_2_ITEM_0 = 0;
        public static final int STYLEABLE_7F040001_2_ITEM_1 = 1;
        public static final int[] STYLEABLE_010101A5_5 = {16843173, 16843551, 16844359, 2130968636, 2130969274};
        public static final int[] STYLEABLE_01010107_4 = {16843015, 2130968725, 2130968731, 2130968732};
        public static final int[] STYLEABLE_7F0402B9_2 = {2130969273, 2130969709};
        public static final int[] STYLEABLE_010100B3_7 = {16842931, 2130969283, 2130969284, 2130969285, 2130969334, 2130969344, 2130969345};
        public static final int[] STYLEABLE_7F040046_8 = {2130968646, 2130968647, 2130968680, 2130968900, 2130969043, 2130969177, 2130969682, 2130969835};
        public static final int[] STYLEABLE_7F04024C_7 = {2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170};
        public static final int[] STYLEABLE_01010532_10 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969162, 2130969171, 2130969172, 2130969173, 2130969901};
        public static final int[] STYLEABLE_0101019D_12 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] STYLEABLE_010101A5_2 = {16843173, 16844052};
        public static final int[] STYLEABLE_010100AF_9 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969026, 2130969031, 2130969446, 2130969665};
        public static final int[] STYLEABLE_010100B3_4 = {16842931, 16842996, 16842997, 16843137};
        public static final int[] STYLEABLE_010102AC_2 = {16843436, 16843437};
        public static final int[] STYLEABLE_0101000E_6 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static final int[] STYLEABLE_01010002_23 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968601, 2130968621, 2130968623, 2130968637, 2130968952, 2130969216, 2130969217, 2130969511, 2130969663, 2130969876};
        public static final int[] STYLEABLE_010100AE_9 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969569, 2130969714};
        public static final int[] STYLEABLE_01010176_3 = {16843126, 16843465, 2130969519};
        public static final int[] STYLEABLE_7F040467_1 = {2130969703};
        public static final int[] STYLEABLE_7F0403B2_2 = {2130969522, 2130969528};
        public static final int[] STYLEABLE_010100DA_17 = {16842970, 16843039, 16843296, 16843364, 2130968881, 2130968943, 2130969016, 2130969179, 2130969218, 2130969279, 2130969594, 2130969595, 2130969640, 2130969641, 2130969719, 2130969728, 2130969920};
        public static final int[] STYLEABLE_010100B2_5 = {16842930, 16843126, 16843131, 16843362, 2130969564};
        /**
         * This holds the same six ids in the same order as STYLEABLE_0101011C_6 but is a separate
         * array object. The two are equal by Arrays.equals and not by ==.
         */
        public static final int[] STYLEABLE_0101011C_6_REPEATED = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static final int[] STYLEABLE_01010199_1 = {16843161};
        public static final int[] STYLEABLE_01010124_14 = {16843044, 16843045, 16843074, 2130969668, 2130969689, 2130969730, 2130969731, 2130969733, 2130969841, 2130969842, 2130969843, 2130969883, 2130969890, 2130969891};
        public static final int[] STYLEABLE_01010095_16 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969163, 2130969172, 2130969767, 2130969822};
        public static final int[] STYLEABLE_010100AF_30 = {16842927, 16843072, 2130968726, 2130968889, 2130968890, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130969377, 2130969378, 2130969439, 2130969447, 2130969501, 2130969502, 2130969564, 2130969720, 2130969722, 2130969723, 2130969853, 2130969857, 2130969858, 2130969859, 2130969860, 2130969861, 2130969862, 2130969864, 2130969865};
        public static final int[] STYLEABLE_01010000_5 = {16842752, 16842970, 2130969524, 2130969527, 2130969832};
        public static final int[] STYLEABLE_010100D4_3 = {16842964, 2130968671, 2130968672};
        /**
         * Like every array field here, it is final only as a reference. Its elements can still be
         * written, and a write is seen by every reader of the field.
         */
        public static final int[] STYLEABLE_010100D0_3 = {16842960, 16842994, 16842995};
    }
}
