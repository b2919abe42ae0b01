/*
 * Holds the library's resource identifiers as int constants, with one nested class per kind of
 * resource and no methods or mutable state. Each constant carries the support annotation for its
 * kind, so lint can flag a value passed where another kind is expected, such as a drawable id
 * handed to a parameter marked as a color id. Every field is static final and set from a literal,
 * so the Java compiler copies the value into each class that reads it, and a changed value only
 * takes effect once those classes are recompiled. Within each nested class the values rise by one
 * from field to field, and the ranges of the nine nested classes do not overlap, so no two
 * constants in the file share a value.
 */
package com.taltetec.imagepickerlib;

import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StyleRes;

// Resource ids of the library, grouped by resource type.
public final class Resources2 {
    /**
     * Groups 120 style constants whose values run from 2132082689 to 2132082808, that is, the
     * first value plus 119. Each value comes from its own literal, not from where the field sits,
     * so moving a field keeps its value. The one-step pattern holds only while new entries
     * continue the sequence.
     */
    public final static class Styles {
        /**
         * Lowest style value; each later field adds one, so subtracting 2132082689 gives a field's
         * zero-based position, e.g. the fourth field holds 2132082692 and 2132082692 - 2132082689
         * = 3.
         */
        @StyleRes
        public static final int style_7f150001 = 2132082689;
        @StyleRes
        public static final int style_7f150002 = 2132082690;
        @StyleRes
        public static final int style_7f150003 = 2132082691;
        @StyleRes
        public static final int style_7f150004 = 2132082692;
        @StyleRes
        public static final int style_7f150005 = 2132082693;
        @StyleRes
        public static final int style_7f150006 = 2132082694;
        @StyleRes
        public static final int style_7f150007 = 2132082695;
        @StyleRes
        public static final int style_7f150008 = 2132082696;
        @StyleRes
        public static final int style_7f150009 = 2132082697;
        @StyleRes
        public static final int style_7f15000a = 2132082698;
        @StyleRes
        public static final int style_7f15000b = 2132082699;
        @StyleRes
        public static final int style_7f15000c = 2132082700;
        @StyleRes
        public static final int style_7f15000d = 2132082701;
        @StyleRes
        public static final int style_7f15000e = 2132082702;
        @StyleRes
        public static final int style_7f15000f = 2132082703;
        @StyleRes
        public static final int style_7f150010 = 2132082704;
        @StyleRes
        public static final int style_7f150011 = 2132082705;
        @StyleRes
        public static final int style_7f150012 = 2132082706;
        @StyleRes
        public static final int style_7f150013 = 2132082707;
        @StyleRes
        public static final int style_7f150014 = 2132082708;
        @StyleRes
        public static final int style_7f150015 = 2132082709;
        @StyleRes
        public static final int style_7f150016 = 2132082710;
        @StyleRes
        public static final int style_7f150017 = 2132082711;
        @StyleRes
        public static final int style_7f150018 = 2132082712;
        @StyleRes
        public static final int style_7f150019 = 2132082713;
        @StyleRes
        public static final int style_7f15001a = 2132082714;
        @StyleRes
        public static final int style_7f15001b = 2132082715;
        @StyleRes
        public static final int style_7f15001c = 2132082716;
        @StyleRes
        public static final int style_7f15001d = 2132082717;
        @StyleRes
        public static final int style_7f15001e = 2132082718;
        @StyleRes
        public static final int style_7f15001f = 2132082719;
        @StyleRes
        public static final int style_7f150020 = 2132082720;
        @StyleRes
        public static final int style_7f150021 = 2132082721;
        @StyleRes
        public static final int style_7f150022 = 2132082722;
        @StyleRes
        public static final int style_7f150023 = 2132082723;
        @StyleRes
        public static final int style_7f150024 = 2132082724;
        @StyleRes
        public static final int style_7f150025 = 2132082725;
        @StyleRes
        public static final int style_7f150026 = 2132082726;
        @StyleRes
        public static final int style_7f150027 = 2132082727;
        @StyleRes
        public static final int style_7f150028 = 2132082728;
        @StyleRes
        public static final int style_7f150029 = 2132082729;
        @StyleRes
        public static final int style_7f15002a = 2132082730;
        @StyleRes
        public static final int style_7f15002b = 2132082731;
        @StyleRes
        public static final int style_7f15002c = 2132082732;
        @StyleRes
        public static final int style_7f15002d = 2132082733;
        @StyleRes
        public static final int style_7f15002e = 2132082734;
        @StyleRes
        public static final int style_7f15002f = 2132082735;
        @StyleRes
        public static final int style_7f150030 = 2132082736;
        @StyleRes
        public static final int style_7f150031 = 2132082737;
        @StyleRes
        public static final int style_7f150032 = 2132082738;
        @StyleRes
        public static final int style_7f150033 = 2132082739;
        @StyleRes
        public static final int style_7f150034 = 2132082740;
        @StyleRes
        public static final int style_7f150035 = 2132082741;
        @StyleRes
        public static final int style_7f150036 = 2132082742;
        @StyleRes
        public static final int style_7f150037 = 2132082743;
        @StyleRes
        public static final int style_7f150038 = 2132082744;
        @StyleRes
        public static final int style_7f150039 = 2132082745;
        @StyleRes
        public static final int style_7f15003a = 2132082746;
        @StyleRes
        public static final int style_7f15003b = 2132082747;
        @StyleRes
        public static final int style_7f15003c = 2132082748;
        @StyleRes
        public static final int style_7f15003d = 2132082749;
        @StyleRes
        public static final int style_7f15003e = 2132082750;
        @StyleRes
        public static final int style_7f15003f = 2132082751;
        @StyleRes
        public static final int style_7f150040 = 2132082752;
        @StyleRes
        public static final int style_7f150041 = 2132082753;
        @StyleRes
        public static final int style_7f150042 = 2132082754;
        @StyleRes
        public static final int style_7f150043 = 2132082755;
        @StyleRes
        public static final int style_7f150044 = 2132082756;
        @StyleRes
        public static final int style_7f150045 = 2132082757;
        @StyleRes
        public static final int style_7f150046 = 2132082758;
        @StyleRes
        public static final int style_7f150047 = 2132082759;
        @StyleRes
        public static final int style_7f150048 = 2132082760;
        @StyleRes
        public static final int style_7f150049 = 2132082761;
        @StyleRes
        public static final int style_7f15004a = 2132082762;
        @StyleRes
        public static final int style_7f15004b = 2132082763;
        @StyleRes
        public static final int style_7f15004c = 2132082764;
        @StyleRes
        public static final int style_7f15004d = 2132082765;
        @StyleRes
        public static final int style_7f15004e = 2132082766;
        @StyleRes
        public static final int style_7f15004f = 2132082767;
        @StyleRes
        public static final int style_7f150050 = 2132082768;
        @StyleRes
        public static final int style_7f150051 = 2132082769;
        @StyleRes
        public static final int style_7f150052 = 2132082770;
        @StyleRes
        public static final int style_7f150053 = 2132082771;
        @StyleRes
        public static final int style_7f150054 = 2132082772;
        @StyleRes
        public static final int style_7f150055 = 2132082773;
        @StyleRes
        public static final int style_7f150056 = 2132082774;
        @StyleRes
        public static final int style_7f150057 = 2132082775;
        @StyleRes
        public static final int style_7f150058 = 2132082776;
        @StyleRes
        public static final int style_7f150059 = 2132082777;
        @StyleRes
        public static final int style_7f15005a = 2132082778;
        @StyleRes
        public static final int style_7f15005b = 2132082779;
        @StyleRes
        public static final int style_7f15005c = 2132082780;
        @StyleRes
        public static final int style_7f15005d = 2132082781;
        @StyleRes
        public static final int style_7f15005e = 2132082782;
        @StyleRes
        public static final int style_7f15005f = 2132082783;
        @StyleRes
        public static final int style_7f150060 = 2132082784;
        @StyleRes
        public static final int style_7f150061 = 2132082785;
        @StyleRes
        public static final int style_7f150062 = 2132082786;
        @StyleRes
        public static final int style_7f150063 = 2132082787;
        @StyleRes
        public static final int style_7f150064 = 2132082788;
        @StyleRes
        public static final int style_7f150065 = 2132082789;
        @StyleRes
        public static final int style_7f150066 = 2132082790;
        @StyleRes
        public static final int style_7f150067 = 2132082791;
        @StyleRes
        public static final int style_7f150068 = 2132082792;
        @StyleRes
        public static final int style_7f150069 = 2132082793;
        @StyleRes
        public static final int style_7f15006a = 2132082794;
        @StyleRes
        public static final int style_7f15006b = 2132082795;
        @StyleRes
        public static final int style_7f15006c = 2132082796;
        @StyleRes
        public static final int style_7f15006d = 2132082797;
        @StyleRes
        public static final int style_7f15006e = 2132082798;
        @StyleRes
        public static final int style_7f15006f = 2132082799;
        @StyleRes
        public static final int style_7f150070 = 2132082800;
        @StyleRes
        public static final int style_7f150071 = 2132082801;
        @StyleRes
        public static final int style_7f150072 = 2132082802;
        @StyleRes
        public static final int style_7f150073 = 2132082803;
        @StyleRes
        public static final int style_7f150074 = 2132082804;
        @StyleRes
        public static final int style_7f150075 = 2132082805;
        @StyleRes
        public static final int style_7f150076 = 2132082806;
        @StyleRes
        public static final int style_7f150077 = 2132082807;
        /**
         * Highest style value: 2132082689 + 119 = 2132082808 for the 120th field, still below the
         * int maximum of 2147483647, so the constant fits a plain int.
         */
        @StyleRes
        public static final int style_7f150078 = 2132082808;
    }

    /**
     * Holds a single array constant, 2130903041, the lowest value in the whole file, below the
     * attribute range that starts at 2130968577.
     */
    public final static class Arrays {
        /**
         * The ArrayRes annotation lets lint accept this constant only where an array resource id
         * is expected.
         */
        @ArrayRes
        public static final int array_7f030001 = 2130903041;
    }

    /**
     * Groups 390 view id constants running from 2131492865 to 2131493254 (2131493254 - 2131492865
     * = 389). Because each is a compile-time constant, any of them can serve as a case label in a
     * switch statement over an id, which a non-final or computed field could not.
     */
    public final static class Ids {
        /**
         * First id value; as in the other groups, each following field is exactly one higher.
         */
        @IdRes
        public static final int id_7f0c0001 = 2131492865;
        @IdRes
        public static final int id_7f0c0002 = 2131492866;
        @IdRes
        public static final int id_7f0c0003 = 2131492867;
        @IdRes
        public static final int id_7f0c0004 = 2131492868;
        @IdRes
        public static final int id_7f0c0005 = 2131492869;
        @IdRes
        public static final int id_7f0c0006 = 2131492870;
        @IdRes
        public static final int id_7f0c0007 = 2131492871;
        @IdRes
        public static final int id_7f0c0008 = 2131492872;
        @IdRes
        public static final int id_7f0c0009 = 2131492873;
        @IdRes
        public static final int id_7f0c000a = 2131492874;
        @IdRes
        public static final int id_7f0c000b = 2131492875;
        @IdRes
        public static final int id_7f0c000c = 2131492876;
        @IdRes
        public static final int id_7f0c000d = 2131492877;
        @IdRes
        public static final int id_7f0c000e = 2131492878;
        @IdRes
        public static final int id_7f0c000f = 2131492879;
        @IdRes
        public static final int id_7f0c0010 = 2131492880;
        @IdRes
        public static final int id_7f0c0011 = 2131492881;
        @IdRes
        public static final int id_7f0c0012 = 2131492882;
        @IdRes
        public static final int id_7f0c0013 = 2131492883;
        @IdRes
        public static final int id_7f0c0014 = 2131492884;
        @IdRes
        public static final int id_7f0c0015 = 2131492885;
        @IdRes
        public static final int id_7f0c0016 = 2131492886;
        @IdRes
        public static final int id_7f0c0017 = 2131492887;
        @IdRes
        public static final int id_7f0c0018 = 2131492888;
        @IdRes
        public static final int id_7f0c0019 = 2131492889;
        @IdRes
        public static final int id_7f0c001a = 2131492890;
        @IdRes
        public static final int id_7f0c001b = 2131492891;
        @IdRes
        public static final int id_7f0c001c = 2131492892;
        @IdRes
        public static final int id_7f0c001d = 2131492893;
        @IdRes
        public static final int id_7f0c001e = 2131492894;
        @IdRes
        public static final int id_7f0c001f = 2131492895;
        @IdRes
        public static final int id_7f0c0020 = 2131492896;
        @IdRes
        public static final int id_7f0c0021 = 2131492897;
        @IdRes
        public static final int id_7f0c0022 = 2131492898;
        @IdRes
        public static final int id_7f0c0023 = 2131492899;
        @IdRes
        public static final int id_7f0c0024 = 2131492900;
        @IdRes
        public static final int id_7f0c0025 = 2131492901;
        @IdRes
        public static final int id_7f0c0026 = 2131492902;
        @IdRes
        public static final int id_7f0c0027 = 2131492903;
        @IdRes
        public static final int id_7f0c0028 = 2131492904;
        @IdRes
        public static final int id_7f0c0029 = 2131492905;
        @IdRes
        public static final int id_7f0c002a = 2131492906;
        @IdRes
        public static final int id_7f0c002b = 2131492907;
        @IdRes
        public static final int id_7f0c002c = 2131492908;
        @IdRes
        public static final int id_7f0c002d = 2131492909;
        @IdRes
        public static final int id_7f0c002e = 2131492910;
        @IdRes
        public static final int id_7f0c002f = 2131492911;
        @IdRes
        public static final int id_7f0c0030 = 2131492912;
        @IdRes
        public static final int id_7f0c0031 = 2131492913;
        @IdRes
        public static final int id_7f0c0032 = 2131492914;
        @IdRes
        public static final int id_7f0c0033 = 2131492915;
        @IdRes
        public static final int id_7f0c0034 = 2131492916;
        @IdRes
        public static final int id_7f0c0035 = 2131492917;
        @IdRes
        public static final int id_7f0c0036 = 2131492918;
        @IdRes
        public static final int id_7f0c0037 = 2131492919;
        @IdRes
        public static final int id_7f0c0038 = 2131492920;
        @IdRes
        public static final int id_7f0c0039 = 2131492921;
        @IdRes
        public static final int id_7f0c003a = 2131492922;
        @IdRes
        public static final int id_7f0c003b = 2131492923;
        @IdRes
        public static final int id_7f0c003c = 2131492924;
        @IdRes
        public static final int id_7f0c003d = 2131492925;
        @IdRes
        public static final int id_7f0c003e = 2131492926;
        @IdRes
        public static final int id_7f0c003f = 2131492927;
        @IdRes
        public static final int id_7f0c0040 = 2131492928;
        @IdRes
        public static final int id_7f0c0041 = 2131492929;
        @IdRes
        public static final int id_7f0c0042 = 2131492930;
        @IdRes
        public static final int id_7f0c0043 = 2131492931;
        @IdRes
        public static final int id_7f0c0044 = 2131492932;
        @IdRes
        public static final int id_7f0c0045 = 2131492933;
        @IdRes
        public static final int id_7f0c0046 = 2131492934;
        @IdRes
        public static final int id_7f0c0047 = 2131492935;
        @IdRes
        public static final int id_7f0c0048 = 2131492936;
        @IdRes
        public static final int id_7f0c0049 = 2131492937;
        @IdRes
        public static final int id_7f0c004a = 2131492938;
        @IdRes
        public static final int id_7f0c004b = 2131492939;
        @IdRes
        public static final int id_7f0c004c = 2131492940;
        @IdRes
        public static final int id_7f0c004d = 2131492941;
        @IdRes
        public static final int id_7f0c004e = 2131492942;
        @IdRes
        public static final int id_7f0c004f = 2131492943;
        @IdRes
        public static final int id_7f0c0050 = 2131492944;
        @IdRes
        public static final int id_7f0c0051 = 2131492945;
        @IdRes
        public static final int id_7f0c0052 = 2131492946;
        @IdRes
        public static final int id_7f0c0053 = 2131492947;
        @IdRes
        public static final int id_7f0c0054 = 2131492948;
        @IdRes
        public static final int id_7f0c0055 = 2131492949;
        @IdRes
        public static final int id_7f0c0056 = 2131492950;
        @IdRes
        public static final int id_7f0c0057 = 2131492951;
        @IdRes
        public static final int id_7f0c0058 = 2131492952;
        @IdRes
        public static final int id_7f0c0059 = 2131492953;
        @IdRes
        public static final int id_7f0c005a = 2131492954;
        @IdRes
        public static final int id_7f0c005b = 2131492955;
        @IdRes
        public static final int id_7f0c005c = 2131492956;
        @IdRes
        public static final int id_7f0c005d = 2131492957;
        @IdRes
        public static final int id_7f0c005e = 2131492958;
        @IdRes
        public static final int id_7f0c005f = 2131492959;
        @IdRes
        public static final int id_7f0c0060 = 2131492960;
        @IdRes
        public static final int id_7f0c0061 = 2131492961;
        @IdRes
        public static final int id_7f0c0062 = 2131492962;
        @IdRes
        public static final int id_7f0c0063 = 2131492963;
        @IdRes
        public static final int id_7f0c0064 = 2131492964;
        @IdRes
        public static final int id_7f0c0065 = 2131492965;
        @IdRes
        public static final int id_7f0c0066 = 2131492966;
        @IdRes
        public static final int id_7f0c0067 = 2131492967;
        @IdRes
        public static final int id_7f0c0068 = 2131492968;
        @IdRes
        public static final int id_7f0c0069 = 2131492969;
        @IdRes
        public static final int id_7f0c006a = 2131492970;
        @IdRes
        public static final int id_7f0c006b = 2131492971;
        @IdRes
        public static final int id_7f0c006c = 2131492972;
        @IdRes
        public static final int id_7f0c006d = 2131492973;
        @IdRes
        public static final int id_7f0c006e = 2131492974;
        @IdRes
        public static final int id_7f0c006f = 2131492975;
        @IdRes
        public static final int id_7f0c0070 = 2131492976;
        @IdRes
        public static final int id_7f0c0071 = 2131492977;
        @IdRes
        public static final int id_7f0c0072 = 2131492978;
        @IdRes
        public static final int id_7f0c0073 = 2131492979;
        @IdRes
        public static final int id_7f0c0074 = 2131492980;
        @IdRes
        public static final int id_7f0c0075 = 2131492981;
        @IdRes
        public static final int id_7f0c0076 = 2131492982;
        @IdRes
        public static final int id_7f0c0077 = 2131492983;
        @IdRes
        public static final int id_7f0c0078 = 2131492984;
        @IdRes
        public static final int id_7f0c0079 = 2131492985;
        @IdRes
        public static final int id_7f0c007a = 2131492986;
        @IdRes
        public static final int id_7f0c007b = 2131492987;
        @IdRes
        public static final int id_7f0c007c = 2131492988;
        @IdRes
        public static final int id_7f0c007d = 2131492989;
        @IdRes
        public static final int id_7f0c007e = 2131492990;
        @IdRes
        public static final int id_7f0c007f = 2131492991;
        @IdRes
        public static final int id_7f0c0080 = 2131492992;
        @IdRes
        public static final int id_7f0c0081 = 2131492993;
        @IdRes
        public static final int id_7f0c0082 = 2131492994;
        @IdRes
        public static final int id_7f0c0083 = 2131492995;
        @IdRes
        public static final int id_7f0c0084 = 2131492996;
        @IdRes
        public static final int id_7f0c0085 = 2131492997;
        @IdRes
        public static final int id_7f0c0086 = 2131492998;
        @IdRes
        public static final int id_7f0c0087 = 2131492999;
        @IdRes
        public static final int id_7f0c0088 = 2131493000;
        @IdRes
        public static final int id_7f0c0089 = 2131493001;
        @IdRes
        public static final int id_7f0c008a = 2131493002;
        @IdRes
        public static final int id_7f0c008b = 2131493003;
        @IdRes
        public static final int id_7f0c008c = 2131493004;
        @IdRes
        public static final int id_7f0c008d = 2131493005;
        @IdRes
        public static final int id_7f0c008e = 2131493006;
        @IdRes
        public static final int id_7f0c008f = 2131493007;
        @IdRes
        public static final int id_7f0c0090 = 2131493008;
        @IdRes
        public static final int id_7f0c0091 = 2131493009;
        @IdRes
        public static final int id_7f0c0092 = 2131493010;
        @IdRes
        public static final int id_7f0c0093 = 2131493011;
        @IdRes
        public static final int id_7f0c0094 = 2131493012;
        @IdRes
        public static final int id_7f0c0095 = 2131493013;
        @IdRes
        public static final int id_7f0c0096 = 2131493014;
        @IdRes
        public static final int id_7f0c0097 = 2131493015;
        @IdRes
        public static final int id_7f0c0098 = 2131493016;
        @IdRes
        public static final int id_7f0c0099 = 2131493017;
        @IdRes
        public static final int id_7f0c009a = 2131493018;
        @IdRes
        public static final int id_7f0c009b = 2131493019;
        @IdRes
        public static final int id_7f0c009c = 2131493020;
        @IdRes
        public static final int id_7f0c009d = 2131493021;
        @IdRes
        public static final int id_7f0c009e = 2131493022;
        @IdRes
        public static final int id_7f0c009f = 2131493023;
        @IdRes
        public static final int id_7f0c00a0 = 2131493024;
        @IdRes
        public static final int id_7f0c00a1 = 2131493025;
        @IdRes
        public static final int id_7f0c00a2 = 2131493026;
        @IdRes
        public static final int id_7f0c00a3 = 2131493027;
        @IdRes
        public static final int id_7f0c00a4 = 2131493028;
        @IdRes
        public static final int id_7f0c00a5 = 2131493029;
        @IdRes
        public static final int id_7f0c00a6 = 2131493030;
        @IdRes
        public static final int id_7f0c00a7 = 2131493031;
        @IdRes
        public static final int id_7f0c00a8 = 2131493032;
        @IdRes
        public static final int id_7f0c00a9 = 2131493033;
        @IdRes
        public static final int id_7f0c00aa = 2131493034;
        @IdRes
        public static final int id_7f0c00ab = 2131493035;
        @IdRes
        public static final int id_7f0c00ac = 2131493036;
        @IdRes
        public static final int id_7f0c00ad = 2131493037;
        @IdRes
        public static final int id_7f0c00ae = 2131493038;
        @IdRes
        public static final int id_7f0c00af = 2131493039;
        @IdRes
        public static final int id_7f0c00b0 = 2131493040;
        @IdRes
        public static final int id_7f0c00b1 = 2131493041;
        @IdRes
        public static final int id_7f0c00b2 = 2131493042;
        @IdRes
        public static final int id_7f0c00b3 = 2131493043;
        @IdRes
        public static final int id_7f0c00b4 = 2131493044;
        @IdRes
        public static final int id_7f0c00b5 = 2131493045;
        @IdRes
        public static final int id_7f0c00b6 = 2131493046;
        @IdRes
        public static final int id_7f0c00b7 = 2131493047;
        @IdRes
        public static final int id_7f0c00b8 = 2131493048;
        @IdRes
        public static final int id_7f0c00b9 = 2131493049;
        @IdRes
        public static final int id_7f0c00ba = 2131493050;
        @IdRes
        public static final int id_7f0c00bb = 2131493051;
        @IdRes
        public static final int id_7f0c00bc = 2131493052;
        @IdRes
        public static final int id_7f0c00bd = 2131493053;
        @IdRes
        public static final int id_7f0c00be = 2131493054;
        @IdRes
        public static final int id_7f0c00bf = 2131493055;
        @IdRes
        public static final int id_7f0c00c0 = 2131493056;
        @IdRes
        public static final int id_7f0c00c1 = 2131493057;
        @IdRes
        public static final int id_7f0c00c2 = 2131493058;
        @IdRes
        public static final int id_7f0c00c3 = 2131493059;
        @IdRes
        public static final int id_7f0c00c4 = 2131493060;
        @IdRes
        public static final int id_7f0c00c5 = 2131493061;
        @IdRes
        public static final int id_7f0c00c6 = 2131493062;
        @IdRes
        public static final int id_7f0c00c7 = 2131493063;
        @IdRes
        public static final int id_7f0c00c8 = 2131493064;
        @IdRes
        public static final int id_7f0c00c9 = 2131493065;
        @IdRes
        public static final int id_7f0c00ca = 2131493066;
        @IdRes
        public static final int id_7f0c00cb = 2131493067;
        @IdRes
        public static final int id_7f0c00cc = 2131493068;
        @IdRes
        public static final int id_7f0c00cd = 2131493069;
        @IdRes
        public static final int id_7f0c00ce = 2131493070;
        @IdRes
        public static final int id_7f0c00cf = 2131493071;
        @IdRes
        public static final int id_7f0c00d0 = 2131493072;
        @IdRes
        public static final int id_7f0c00d1 = 2131493073;
        @IdRes
        public static final int id_7f0c00d2 = 2131493074;
        @IdRes
        public static final int id_7f0c00d3 = 2131493075;
        @IdRes
        public static final int id_7f0c00d4 = 2131493076;
        @IdRes
        public static final int id_7f0c00d5 = 2131493077;
        @IdRes
        public static final int id_7f0c00d6 = 2131493078;
        @IdRes
        public static final int id_7f0c00d7 = 2131493079;
        @IdRes
        public static final int id_7f0c00d8 = 2131493080;
        @IdRes
        public static final int id_7f0c00d9 = 2131493081;
        @IdRes
        public static final int id_7f0c00da = 2131493082;
        @IdRes
        public static final int id_7f0c00db = 2131493083;
        @IdRes
        public static final int id_7f0c00dc = 2131493084;
        @IdRes
        public static final int id_7f0c00dd = 2131493085;
        @IdRes
        public static final int id_7f0c00de = 2131493086;
        @IdRes
        public static final int id_7f0c00df = 2131493087;
        @IdRes
        public static final int id_7f0c00e0 = 2131493088;
        @IdRes
        public static final int id_7f0c00e1 = 2131493089;
        @IdRes
        public static final int id_7f0c00e2 = 2131493090;
        @IdRes
        public static final int id_7f0c00e3 = 2131493091;
        @IdRes
        public static final int id_7f0c00e4 = 2131493092;
        @IdRes
        public static final int id_7f0c00e5 = 2131493093;
        @IdRes
        public static final int id_7f0c00e6 = 2131493094;
        @IdRes
        public static final int id_7f0c00e7 = 2131493095;
        @IdRes
        public static final int id_7f0c00e8 = 2131493096;
        @IdRes
        public static final int id_7f0c00e9 = 2131493097;
        @IdRes
        public static final int id_7f0c00ea = 2131493098;
        @IdRes
        public static final int id_7f0c00eb = 2131493099;
        @IdRes
        public static final int id_7f0c00ec = 2131493100;
        @IdRes
        public static final int id_7f0c00ed = 2131493101;
        @IdRes
        public static final int id_7f0c00ee = 2131493102;
        @IdRes
        public static final int id_7f0c00ef = 2131493103;
        @IdRes
        public static final int id_7f0c00f0 = 2131493104;
        @IdRes
        public static final int id_7f0c00f1 = 2131493105;
        @IdRes
        public static final int id_7f0c00f2 = 2131493106;
        @IdRes
        public static final int id_7f0c00f3 = 2131493107;
        @IdRes
        public static final int id_7f0c00f4 = 2131493108;
        @IdRes
        public static final int id_7f0c00f5 = 2131493109;
        @IdRes
        public static final int id_7f0c00f6 = 2131493110;
        @IdRes
        public static final int id_7f0c00f7 = 2131493111;
        @IdRes
        public static final int id_7f0c00f8 = 2131493112;
        @IdRes
        public static final int id_7f0c00f9 = 2131493113;
        @IdRes
        public static final int id_7f0c00fa = 2131493114;
        @IdRes
        public static final int id_7f0c00fb = 2131493115;
        @IdRes
        public static final int id_7f0c00fc = 2131493116;
        @IdRes
        public static final int id_7f0c00fd = 2131493117;
        @IdRes
        public static final int id_7f0c00fe = 2131493118;
        @IdRes
        public static final int id_7f0c00ff = 2131493119;
        /**
         * Marks the 257th id, since 2131493120 - 2131492865 = 255 counting from zero, and shows
         * the sequence continuing without gaps across the halfway point of this group.
         */
        @IdRes
        public static final int id_7f0c0100 = 2131493120;
        @IdRes
        public static final int id_7f0c0101 = 2131493121;
        @IdRes
        public static final int id_7f0c0102 = 2131493122;
        @IdRes
        public static final int id_7f0c0103 = 2131493123;
        @IdRes
        public static final int id_7f0c0104 = 2131493124;
        @IdRes
        public static final int id_7f0c0105 = 2131493125;
        @IdRes
        public static final int id_7f0c0106 = 2131493126;
        @IdRes
        public static final int id_7f0c0107 = 2131493127;
        @IdRes
        public static final int id_7f0c0108 = 2131493128;
        @IdRes
        public static final int id_7f0c0109 = 2131493129;
        @IdRes
        public static final int id_7f0c010a = 2131493130;
        @IdRes
        public static final int id_7f0c010b = 2131493131;
        @IdRes
        public static final int id_7f0c010c = 2131493132;
        @IdRes
        public static final int id_7f0c010d = 2131493133;
        @IdRes
        public static final int id_7f0c010e = 2131493134;
        @IdRes
        public static final int id_7f0c010f = 2131493135;
        @IdRes
        public static final int id_7f0c0110 = 2131493136;
        @IdRes
        public static final int id_7f0c0111 = 2131493137;
        @IdRes
        public static final int id_7f0c0112 = 2131493138;
        @IdRes
        public static final int id_7f0c0113 = 2131493139;
        @IdRes
        public static final int id_7f0c0114 = 2131493140;
        @IdRes
        public static final int id_7f0c0115 = 2131493141;
        @IdRes
        public static final int id_7f0c0116 = 2131493142;
        @IdRes
        public static final int id_7f0c0117 = 2131493143;
        @IdRes
        public static final int id_7f0c0118 = 2131493144;
        @IdRes
        public static final int id_7f0c0119 = 2131493145;
        @IdRes
        public static final int id_7f0c011a = 2131493146;
        @IdRes
        public static final int id_7f0c011b = 2131493147;
        @IdRes
        public static final int id_7f0c011c = 2131493148;
        @IdRes
        public static final int id_7f0c011d = 2131493149;
        @IdRes
        public static final int id_7f0c011e = 2131493150;
        @IdRes
        public static final int id_7f0c011f = 2131493151;
        @IdRes
        public static final int id_7f0c0120 = 2131493152;
        @IdRes
        public static final int id_7f0c0121 = 2131493153;
        @IdRes
        public static final int id_7f0c0122 = 2131493154;
        @IdRes
        public static final int id_7f0c0123 = 2131493155;
        @IdRes
        public static final int id_7f0c0124 = 2131493156;
        @IdRes
        public static final int id_7f0c0125 = 2131493157;
        @IdRes
        public static final int id_7f0c0126 = 2131493158;
        @IdRes
        public static final int id_7f0c0127 = 2131493159;
        @IdRes
        public static final int id_7f0c0128 = 2131493160;
        @IdRes
        public static final int id_7f0c0129 = 2131493161;
        @IdRes
        public static final int id_7f0c012a = 2131493162;
        @IdRes
        public static final int id_7f0c012b = 2131493163;
        @IdRes
        public static final int id_7f0c012c = 2131493164;
        @IdRes
        public static final int id_7f0c012d = 2131493165;
        @IdRes
        public static final int id_7f0c012e = 2131493166;
        @IdRes
        public static final int id_7f0c012f = 2131493167;
        @IdRes
        public static final int id_7f0c0130 = 2131493168;
        @IdRes
        public static final int id_7f0c0131 = 2131493169;
        @IdRes
        public static final int id_7f0c0132 = 2131493170;
        @IdRes
        public static final int id_7f0c0133 = 2131493171;
        @IdRes
        public static final int id_7f0c0134 = 2131493172;
        @IdRes
        public static final int id_7f0c0135 = 2131493173;
        @IdRes
        public static final int id_7f0c0136 = 2131493174;
        @IdRes
        public static final int id_7f0c0137 = 2131493175;
        @IdRes
        public static final int id_7f0c0138 = 2131493176;
        @IdRes
        public static final int id_7f0c0139 = 2131493177;
        @IdRes
        public static final int id_7f0c013a = 2131493178;
        @IdRes
        public static final int id_7f0c013b = 2131493179;
        @IdRes
        public static final int id_7f0c013c = 2131493180;
        @IdRes
        public static final int id_7f0c013d = 2131493181;
        @IdRes
        public static final int id_7f0c013e = 2131493182;
        @IdRes
        public static final int id_7f0c013f = 2131493183;
        @IdRes
        public static final int id_7f0c0140 = 2131493184;
        @IdRes
        public static final int id_7f0c0141 = 2131493185;
        @IdRes
        public static final int id_7f0c0142 = 2131493186;
        @IdRes
        public static final int id_7f0c0143 = 2131493187;
        @IdRes
        public static final int id_7f0c0144 = 2131493188;
        @IdRes
        public static final int id_7f0c0145 = 2131493189;
        @IdRes
        public static final int id_7f0c0146 = 2131493190;
        @IdRes
        public static final int id_7f0c0147 = 2131493191;
        @IdRes
        public static final int id_7f0c0148 = 2131493192;
        @IdRes
        public static final int id_7f0c0149 = 2131493193;
        @IdRes
        public static final int id_7f0c014a = 2131493194;
        @IdRes
        public static final int id_7f0c014b = 2131493195;
        @IdRes
        public static final int id_7f0c014c = 2131493196;
        @IdRes
        public static final int id_7f0c014d = 2131493197;
        @IdRes
        public static final int id_7f0c014e = 2131493198;
        @IdRes
        public static final int id_7f0c014f = 2131493199;
        @IdRes
        public static final int id_7f0c0150 = 2131493200;
        @IdRes
        public static final int id_7f0c0151 = 2131493201;
        @IdRes
        public static final int id_7f0c0152 = 2131493202;
        @IdRes
        public static final int id_7f0c0153 = 2131493203;
        @IdRes
        public static final int id_7f0c0154 = 2131493204;
        @IdRes
        public static final int id_7f0c0155 = 2131493205;
        @IdRes
        public static final int id_7f0c0156 = 2131493206;
        @IdRes
        public static final int id_7f0c0157 = 2131493207;
        @IdRes
        public static final int id_7f0c0158 = 2131493208;
        @IdRes
        public static final int id_7f0c0159 = 2131493209;
        @IdRes
        public static final int id_7f0c015a = 2131493210;
        @IdRes
        public static final int id_7f0c015b = 2131493211;
        @IdRes
        public static final int id_7f0c015c = 2131493212;
        @IdRes
        public static final int id_7f0c015d = 2131493213;
        @IdRes
        public static final int id_7f0c015e = 2131493214;
        @IdRes
        public static final int id_7f0c015f = 2131493215;
        @IdRes
        public static final int id_7f0c0160 = 2131493216;
        @IdRes
        public static final int id_7f0c0161 = 2131493217;
        @IdRes
        public static final int id_7f0c0162 = 2131493218;
        @IdRes
        public static final int id_7f0c0163 = 2131493219;
        @IdRes
        public static final int id_7f0c0164 = 2131493220;
        @IdRes
        public static final int id_7f0c0165 = 2131493221;
        @IdRes
        public static final int id_7f0c0166 = 2131493222;
        @IdRes
        public static final int id_7f0c0167 = 2131493223;
        @IdRes
        public static final int id_7f0c0168 = 2131493224;
        @IdRes
        public static final int id_7f0c0169 = 2131493225;
        @IdRes
        public static final int id_7f0c016a = 2131493226;
        @IdRes
        public static final int id_7f0c016b = 2131493227;
        @IdRes
        public static final int id_7f0c016c = 2131493228;
        @IdRes
        public static final int id_7f0c016d = 2131493229;
        @IdRes
        public static final int id_7f0c016e = 2131493230;
        @IdRes
        public static final int id_7f0c016f = 2131493231;
        @IdRes
        public static final int id_7f0c0170 = 2131493232;
        @IdRes
        public static final int id_7f0c0171 = 2131493233;
        @IdRes
        public static final int id_7f0c0172 = 2131493234;
        @IdRes
        public static final int id_7f0c0173 = 2131493235;
        @IdRes
        public static final int id_7f0c0174 = 2131493236;
        @IdRes
        public static final int id_7f0c0175 = 2131493237;
        @IdRes
        public static final int id_7f0c0176 = 2131493238;
        @IdRes
        public static final int id_7f0c0177 = 2131493239;
        @IdRes
        public static final int id_7f0c0178 = 2131493240;
        @IdRes
        public static final int id_7f0c0179 = 2131493241;
        @IdRes
        public static final int id_7f0c017a = 2131493242;
        @IdRes
        public static final int id_7f0c017b = 2131493243;
        @IdRes
        public static final int id_7f0c017c = 2131493244;
        @IdRes
        public static final int id_7f0c017d = 2131493245;
        @IdRes
        public static final int id_7f0c017e = 2131493246;
        @IdRes
        public static final int id_7f0c017f = 2131493247;
        @IdRes
        public static final int id_7f0c0180 = 2131493248;
        @IdRes
        public static final int id_7f0c0181 = 2131493249;
        @IdRes
        public static final int id_7f0c0182 = 2131493250;
        @IdRes
        public static final int id_7f0c0183 = 2131493251;
        @IdRes
        public static final int id_7f0c0184 = 2131493252;
        @IdRes
        public static final int id_7f0c0185 = 2131493253;
        /**
         * Last id value, 2131493254; the next free value after this group would be 2131493255,
         * still far below the integer range that starts at 2131558401.
         */
        @IdRes
        public static final int id_7f0c0186 = 2131493254;
    }

    /**
     * Groups 10 integer constants running from 2131558401 to 2131558410, the tenth being the first
     * plus 9.
     */
    public final static class Integers {
        /**
         * The IntegerRes annotation marks this as an id for an integer resource, not the integer
         * itself, so lint warns if it is used where a plain count or size is expected.
         */
        @IntegerRes
        public static final int integer_7f0d0001 = 2131558401;
        @IntegerRes
        public static final int integer_7f0d0002 = 2131558402;
        @IntegerRes
        public static final int integer_7f0d0003 = 2131558403;
        @IntegerRes
        public static final int integer_7f0d0004 = 2131558404;
        @IntegerRes
        public static final int integer_7f0d0005 = 2131558405;
        @IntegerRes
        public static final int integer_7f0d0006 = 2131558406;
        @IntegerRes
        public static final int integer_7f0d0007 = 2131558407;
        @IntegerRes
        public static final int integer_7f0d0008 = 2131558408;
        @IntegerRes
        public static final int integer_7f0d0009 = 2131558409;
        @IntegerRes
        public static final int integer_7f0d000a = 2131558410;
    }

    /**
     * Groups 388 drawable constants running from 2131296257 to 2131296644, since 2131296644 -
     * 2131296257 = 387.
     */
    public final static class Drawables {
        /**
         * First drawable value; each later field adds one, so the eleventh field holds 2131296257
         * + 10 = 2131296267.
         */
        @DrawableRes
        public static final int drawable_7f090001 = 2131296257;
        @DrawableRes
        public static final int drawable_7f090002 = 2131296258;
        @DrawableRes
        public static final int drawable_7f090003 = 2131296259;
        @DrawableRes
        public static final int drawable_7f090004 = 2131296260;
        @DrawableRes
        public static final int drawable_7f090005 = 2131296261;
        @DrawableRes
        public static final int drawable_7f090006 = 2131296262;
        @DrawableRes
        public static final int drawable_7f090007 = 2131296263;
        @DrawableRes
        public static final int drawable_7f090008 = 2131296264;
        @DrawableRes
        public static final int drawable_7f090009 = 2131296265;
        @DrawableRes
        public static final int drawable_7f09000a = 2131296266;
        @DrawableRes
        public static final int drawable_7f09000b = 2131296267;
        @DrawableRes
        public static final int drawable_7f09000c = 2131296268;
        @DrawableRes
        public static final int drawable_7f09000d = 2131296269;
        @DrawableRes
        public static final int drawable_7f09000e = 2131296270;
        @DrawableRes
        public static final int drawable_7f09000f = 2131296271;
        @DrawableRes
        public static final int drawable_7f090010 = 2131296272;
        @DrawableRes
        public static final int drawable_7f090011 = 2131296273;
        @DrawableRes
        public static final int drawable_7f090012 = 2131296274;
        @DrawableRes
        public static final int drawable_7f090013 = 2131296275;
        @DrawableRes
        public static final int drawable_7f090014 = 2131296276;
        @DrawableRes
        public static final int drawable_7f090015 = 2131296277;
        @DrawableRes
        public static final int drawable_7f090016 = 2131296278;
        @DrawableRes
        public static final int drawable_7f090017 = 2131296279;
        @DrawableRes
        public static final int drawable_7f090018 = 2131296280;
        @DrawableRes
        public static final int drawable_7f090019 = 2131296281;
        @DrawableRes
        public static final int drawable_7f09001a = 2131296282;
        @DrawableRes
        public static final int drawable_7f09001b = 2131296283;
        @DrawableRes
        public static final int drawable_7f09001c = 2131296284;
        @DrawableRes
        public static final int drawable_7f09001d = 2131296285;
        @DrawableRes
        public static final int drawable_7f09001e = 2131296286;
        @DrawableRes
        public static final int drawable_7f09001f = 2131296287;
        @DrawableRes
        public static final int drawable_7f090020 = 2131296288;
        @DrawableRes
        public static final int drawable_7f090021 = 2131296289;
        @DrawableRes
        public static final int drawable_7f090022 = 2131296290;
        @DrawableRes
        public static final int drawable_7f090023 = 2131296291;
        @DrawableRes
        public static final int drawable_7f090024 = 2131296292;
        @DrawableRes
        public static final int drawable_7f090025 = 2131296293;
        @DrawableRes
        public static final int drawable_7f090026 = 2131296294;
        @DrawableRes
        public static final int drawable_7f090027 = 2131296295;
        @DrawableRes
        public static final int drawable_7f090028 = 2131296296;
        @DrawableRes
        public static final int drawable_7f090029 = 2131296297;
        @DrawableRes
        public static final int drawable_7f09002a = 2131296298;
        @DrawableRes
        public static final int drawable_7f09002b = 2131296299;
        @DrawableRes
        public static final int drawable_7f09002c = 2131296300;
        @DrawableRes
        public static final int drawable_7f09002d = 2131296301;
        @DrawableRes
        public static final int drawable_7f09002e = 2131296302;
        @DrawableRes
        public static final int drawable_7f09002f = 2131296303;
        @DrawableRes
        public static final int drawable_7f090030 = 2131296304;
        @DrawableRes
        public static final int drawable_7f090031 = 2131296305;
        @DrawableRes
        public static final int drawable_7f090032 = 2131296306;
        @DrawableRes
        public static final int drawable_7f090033 = 2131296307;
        @DrawableRes
        public static final int drawable_7f090034 = 2131296308;
        @DrawableRes
        public static final int drawable_7f090035 = 2131296309;
        @DrawableRes
        public static final int drawable_7f090036 = 2131296310;
        @DrawableRes
        public static final int drawable_7f090037 = 2131296311;
        @DrawableRes
        public static final int drawable_7f090038 = 2131296312;
        @DrawableRes
        public static final int drawable_7f090039 = 2131296313;
        @DrawableRes
        public static final int drawable_7f09003a = 2131296314;
        @DrawableRes
        public static final int drawable_7f09003b = 2131296315;
        @DrawableRes
        public static final int drawable_7f09003c = 2131296316;
        @DrawableRes
        public static final int drawable_7f09003d = 2131296317;
        @DrawableRes
        public static final int drawable_7f09003e = 2131296318;
        @DrawableRes
        public static final int drawable_7f09003f = 2131296319;
        @DrawableRes
        public static final int drawable_7f090040 = 2131296320;
        @DrawableRes
        public static final int drawable_7f090041 = 2131296321;
        @DrawableRes
        public static final int drawable_7f090042 = 2131296322;
        @DrawableRes
        public static final int drawable_7f090043 = 2131296323;
        @DrawableRes
        public static final int drawable_7f090044 = 2131296324;
        @DrawableRes
        public static final int drawable_7f090045 = 2131296325;
        @DrawableRes
        public static final int drawable_7f090046 = 2131296326;
        @DrawableRes
        public static final int drawable_7f090047 = 2131296327;
        @DrawableRes
        public static final int drawable_7f090048 = 2131296328;
        @DrawableRes
        public static final int drawable_7f090049 = 2131296329;
        @DrawableRes
        public static final int drawable_7f09004a = 2131296330;
        @DrawableRes
        public static final int drawable_7f09004b = 2131296331;
        @DrawableRes
        public static final int drawable_7f09004c = 2131296332;
        @DrawableRes
        public static final int drawable_7f09004d = 2131296333;
        @DrawableRes
        public static final int drawable_7f09004e = 2131296334;
        @DrawableRes
        public static final int drawable_7f09004f = 2131296335;
        @DrawableRes
        public static final int drawable_7f090050 = 2131296336;
        @DrawableRes
        public static final int drawable_7f090051 = 2131296337;
        @DrawableRes
        public static final int drawable_7f090052 = 2131296338;
        @DrawableRes
        public static final int drawable_7f090053 = 2131296339;
        @DrawableRes
        public static final int drawable_7f090054 = 2131296340;
        @DrawableRes
        public static final int drawable_7f090055 = 2131296341;
        @DrawableRes
        public static final int drawable_7f090056 = 2131296342;
        @DrawableRes
        public static final int drawable_7f090057 = 2131296343;
        @DrawableRes
        public static final int drawable_7f090058 = 2131296344;
        @DrawableRes
        public static final int drawable_7f090059 = 2131296345;
        @DrawableRes
        public static final int drawable_7f09005a = 2131296346;
        @DrawableRes
        public static final int drawable_7f09005b = 2131296347;
        @DrawableRes
        public static final int drawable_7f09005c = 2131296348;
        @DrawableRes
        public static final int drawable_7f09005d = 2131296349;
        @DrawableRes
        public static final int drawable_7f09005e = 2131296350;
        @DrawableRes
        public static final int drawable_7f09005f = 2131296351;
        @DrawableRes
        public static final int drawable_7f090060 = 2131296352;
        @DrawableRes
        public static final int drawable_7f090061 = 2131296353;
        @DrawableRes
        public static final int drawable_7f090062 = 2131296354;
        @DrawableRes
        public static final int drawable_7f090063 = 2131296355;
        @DrawableRes
        public static final int drawable_7f090064 = 2131296356;
        @DrawableRes
        public static final int drawable_7f090065 = 2131296357;
        @DrawableRes
        public static final int drawable_7f090066 = 2131296358;
        @DrawableRes
        public static final int drawable_7f090067 = 2131296359;
        @DrawableRes
        public static final int drawable_7f090068 = 2131296360;
        @DrawableRes
        public static final int drawable_7f090069 = 2131296361;
        @DrawableRes
        public static final int drawable_7f09006a = 2131296362;
        @DrawableRes
        public static final int drawable_7f09006b = 2131296363;
        @DrawableRes
        public static final int drawable_7f09006c = 2131296364;
        @DrawableRes
        public static final int drawable_7f09006d = 2131296365;
        @DrawableRes
        public static final int drawable_7f09006e = 2131296366;
        @DrawableRes
        public static final int drawable_7f09006f = 2131296367;
        @DrawableRes
        public static final int drawable_7f090070 = 2131296368;
        @DrawableRes
        public static final int drawable_7f090071 = 2131296369;
        @DrawableRes
        public static final int drawable_7f090072 = 2131296370;
        @DrawableRes
        public static final int drawable_7f090073 = 2131296371;
        @DrawableRes
        public static final int drawable_7f090074 = 2131296372;
        @DrawableRes
        public static final int drawable_7f090075 = 2131296373;
        @DrawableRes
        public static final int drawable_7f090076 = 2131296374;
        @DrawableRes
        public static final int drawable_7f090077 = 2131296375;
        @DrawableRes
        public static final int drawable_7f090078 = 2131296376;
        @DrawableRes
        public static final int drawable_7f090079 = 2131296377;
        @DrawableRes
        public static final int drawable_7f09007a = 2131296378;
        @DrawableRes
        public static final int drawable_7f09007b = 2131296379;
        @DrawableRes
        public static final int drawable_7f09007c = 2131296380;
        @DrawableRes
        public static final int drawable_7f09007d = 2131296381;
        @DrawableRes
        public static final int drawable_7f09007e = 2131296382;
        @DrawableRes
        public static final int drawable_7f09007f = 2131296383;
        @DrawableRes
        public static final int drawable_7f090080 = 2131296384;
        @DrawableRes
        public static final int drawable_7f090081 = 2131296385;
        @DrawableRes
        public static final int drawable_7f090082 = 2131296386;
        @DrawableRes
        public static final int drawable_7f090083 = 2131296387;
        @DrawableRes
        public static final int drawable_7f090084 = 2131296388;
        @DrawableRes
        public static final int drawable_7f090085 = 2131296389;
        @DrawableRes
        public static final int drawable_7f090086 = 2131296390;
        @DrawableRes
        public static final int drawable_7f090087 = 2131296391;
        @DrawableRes
        public static final int drawable_7f090088 = 2131296392;
        @DrawableRes
        public static final int drawable_7f090089 = 2131296393;
        @DrawableRes
        public static final int drawable_7f09008a = 2131296394;
        @DrawableRes
        public static final int drawable_7f09008b = 2131296395;
        @DrawableRes
        public static final int drawable_7f09008c = 2131296396;
        @DrawableRes
        public static final int drawable_7f09008d = 2131296397;
        @DrawableRes
        public static final int drawable_7f09008e = 2131296398;
        @DrawableRes
        public static final int drawable_7f09008f = 2131296399;
        @DrawableRes
        public static final int drawable_7f090090 = 2131296400;
        @DrawableRes
        public static final int drawable_7f090091 = 2131296401;
        @DrawableRes
        public static final int drawable_7f090092 = 2131296402;
        @DrawableRes
        public static final int drawable_7f090093 = 2131296403;
        @DrawableRes
        public static final int drawable_7f090094 = 2131296404;
        @DrawableRes
        public static final int drawable_7f090095 = 2131296405;
        @DrawableRes
        public static final int drawable_7f090096 = 2131296406;
        @DrawableRes
        public static final int drawable_7f090097 = 2131296407;
        @DrawableRes
        public static final int drawable_7f090098 = 2131296408;
        @DrawableRes
        public static final int drawable_7f090099 = 2131296409;
        @DrawableRes
        public static final int drawable_7f09009a = 2131296410;
        @DrawableRes
        public static final int drawable_7f09009b = 2131296411;
        @DrawableRes
        public static final int drawable_7f09009c = 2131296412;
        @DrawableRes
        public static final int drawable_7f09009d = 2131296413;
        @DrawableRes
        public static final int drawable_7f09009e = 2131296414;
        @DrawableRes
        public static final int drawable_7f09009f = 2131296415;
        @DrawableRes
        public static final int drawable_7f0900a0 = 2131296416;
        @DrawableRes
        public static final int drawable_7f0900a1 = 2131296417;
        @DrawableRes
        public static final int drawable_7f0900a2 = 2131296418;
        @DrawableRes
        public static final int drawable_7f0900a3 = 2131296419;
        @DrawableRes
        public static final int drawable_7f0900a4 = 2131296420;
        @DrawableRes
        public static final int drawable_7f0900a5 = 2131296421;
        @DrawableRes
        public static final int drawable_7f0900a6 = 2131296422;
        @DrawableRes
        public static final int drawable_7f0900a7 = 2131296423;
        @DrawableRes
        public static final int drawable_7f0900a8 = 2131296424;
        @DrawableRes
        public static final int drawable_7f0900a9 = 2131296425;
        @DrawableRes
        public static final int drawable_7f0900aa = 2131296426;
        @DrawableRes
        public static final int drawable_7f0900ab = 2131296427;
        @DrawableRes
        public static final int drawable_7f0900ac = 2131296428;
        @DrawableRes
        public static final int drawable_7f0900ad = 2131296429;
        @DrawableRes
        public static final int drawable_7f0900ae = 2131296430;
        @DrawableRes
        public static final int drawable_7f0900af = 2131296431;
        @DrawableRes
        public static final int drawable_7f0900b0 = 2131296432;
        @DrawableRes
        public static final int drawable_7f0900b1 = 2131296433;
        @DrawableRes
        public static final int drawable_7f0900b2 = 2131296434;
        @DrawableRes
        public static final int drawable_7f0900b3 = 2131296435;
        @DrawableRes
        public static final int drawable_7f0900b4 = 2131296436;
        @DrawableRes
        public static final int drawable_7f0900b5 = 2131296437;
        @DrawableRes
        public static final int drawable_7f0900b6 = 2131296438;
        @DrawableRes
        public static final int drawable_7f0900b7 = 2131296439;
        @DrawableRes
        public static final int drawable_7f0900b8 = 2131296440;
        @DrawableRes
        public static final int drawable_7f0900b9 = 2131296441;
        @DrawableRes
        public static final int drawable_7f0900ba = 2131296442;
        @DrawableRes
        public static final int drawable_7f0900bb = 2131296443;
        @DrawableRes
        public static final int drawable_7f0900bc = 2131296444;
        @DrawableRes
        public static final int drawable_7f0900bd = 2131296445;
        @DrawableRes
        public static final int drawable_7f0900be = 2131296446;
        @DrawableRes
        public static final int drawable_7f0900bf = 2131296447;
        @DrawableRes
        public static final int drawable_7f0900c0 = 2131296448;
        @DrawableRes
        public static final int drawable_7f0900c1 = 2131296449;
        @DrawableRes
        public static final int drawable_7f0900c2 = 2131296450;
        @DrawableRes
        public static final int drawable_7f0900c3 = 2131296451;
        @DrawableRes
        public static final int drawable_7f0900c4 = 2131296452;
        @DrawableRes
        public static final int drawable_7f0900c5 = 2131296453;
        @DrawableRes
        public static final int drawable_7f0900c6 = 2131296454;
        @DrawableRes
        public static final int drawable_7f0900c7 = 2131296455;
        @DrawableRes
        public static final int drawable_7f0900c8 = 2131296456;
        @DrawableRes
        public static final int drawable_7f0900c9 = 2131296457;
        @DrawableRes
        public static final int drawable_7f0900ca = 2131296458;
        @DrawableRes
        public static final int drawable_7f0900cb = 2131296459;
        @DrawableRes
        public static final int drawable_7f0900cc = 2131296460;
        @DrawableRes
        public static final int drawable_7f0900cd = 2131296461;
        @DrawableRes
        public static final int drawable_7f0900ce = 2131296462;
        @DrawableRes
        public static final int drawable_7f0900cf = 2131296463;
        @DrawableRes
        public static final int drawable_7f0900d0 = 2131296464;
        @DrawableRes
        public static final int drawable_7f0900d1 = 2131296465;
        @DrawableRes
        public static final int drawable_7f0900d2 = 2131296466;
        @DrawableRes
        public static final int drawable_7f0900d3 = 2131296467;
        @DrawableRes
        public static final int drawable_7f0900d4 = 2131296468;
        @DrawableRes
        public static final int drawable_7f0900d5 = 2131296469;
        @DrawableRes
        public static final int drawable_7f0900d6 = 2131296470;
        @DrawableRes
        public static final int drawable_7f0900d7 = 2131296471;
        @DrawableRes
        public static final int drawable_7f0900d8 = 2131296472;
        @DrawableRes
        public static final int drawable_7f0900d9 = 2131296473;
        @DrawableRes
        public static final int drawable_7f0900da = 2131296474;
        @DrawableRes
        public static final int drawable_7f0900db = 2131296475;
        @DrawableRes
        public static final int drawable_7f0900dc = 2131296476;
        @DrawableRes
        public static final int drawable_7f0900dd = 2131296477;
        @DrawableRes
        public static final int drawable_7f0900de = 2131296478;
        @DrawableRes
        public static final int drawable_7f0900df = 2131296479;
        @DrawableRes
        public static final int drawable_7f0900e0 = 2131296480;
        @DrawableRes
        public static final int drawable_7f0900e1 = 2131296481;
        @DrawableRes
        public static final int drawable_7f0900e2 = 2131296482;
        @DrawableRes
        public static final int drawable_7f0900e3 = 2131296483;
        @DrawableRes
        public static final int drawable_7f0900e4 = 2131296484;
        @DrawableRes
        public static final int drawable_7f0900e5 = 2131296485;
        @DrawableRes
        public static final int drawable_7f0900e6 = 2131296486;
        @DrawableRes
        public static final int drawable_7f0900e7 = 2131296487;
        @DrawableRes
        public static final int drawable_7f0900e8 = 2131296488;
        @DrawableRes
        public static final int drawable_7f0900e9 = 2131296489;
        @DrawableRes
        public static final int drawable_7f0900ea = 2131296490;
        @DrawableRes
        public static final int drawable_7f0900eb = 2131296491;
        @DrawableRes
        public static final int drawable_7f0900ec = 2131296492;
        @DrawableRes
        public static final int drawable_7f0900ed = 2131296493;
        @DrawableRes
        public static final int drawable_7f0900ee = 2131296494;
        @DrawableRes
        public static final int drawable_7f0900ef = 2131296495;
        @DrawableRes
        public static final int drawable_7f0900f0 = 2131296496;
        @DrawableRes
        public static final int drawable_7f0900f1 = 2131296497;
        @DrawableRes
        public static final int drawable_7f0900f2 = 2131296498;
        @DrawableRes
        public static final int drawable_7f0900f3 = 2131296499;
        @DrawableRes
        public static final int drawable_7f0900f4 = 2131296500;
        @DrawableRes
        public static final int drawable_7f0900f5 = 2131296501;
        @DrawableRes
        public static final int drawable_7f0900f6 = 2131296502;
        @DrawableRes
        public static final int drawable_7f0900f7 = 2131296503;
        @DrawableRes
        public static final int drawable_7f0900f8 = 2131296504;
        @DrawableRes
        public static final int drawable_7f0900f9 = 2131296505;
        @DrawableRes
        public static final int drawable_7f0900fa = 2131296506;
        @DrawableRes
        public static final int drawable_7f0900fb = 2131296507;
        @DrawableRes
        public static final int drawable_7f0900fc = 2131296508;
        @DrawableRes
        public static final int drawable_7f0900fd = 2131296509;
        @DrawableRes
        public static final int drawable_7f0900fe = 2131296510;
        @DrawableRes
        public static final int drawable_7f0900ff = 2131296511;
        /**
         * Marks the 257th drawable, with value 2131296512 = 2131296257 + 255, and the sequence
         * carries on unbroken past this point.
         */
        @DrawableRes
        public static final int drawable_7f090100 = 2131296512;
        @DrawableRes
        public static final int drawable_7f090101 = 2131296513;
        @DrawableRes
        public static final int drawable_7f090102 = 2131296514;
        @DrawableRes
        public static final int drawable_7f090103 = 2131296515;
        @DrawableRes
        public static final int drawable_7f090104 = 2131296516;
        @DrawableRes
        public static final int drawable_7f090105 = 2131296517;
        @DrawableRes
        public static final int drawable_7f090106 = 2131296518;
        @DrawableRes
        public static final int drawable_7f090107 = 2131296519;
        @DrawableRes
        public static final int drawable_7f090108 = 2131296520;
        @DrawableRes
        public static final int drawable_7f090109 = 2131296521;
        @DrawableRes
        public static final int drawable_7f09010a = 2131296522;
        @DrawableRes
        public static final int drawable_7f09010b = 2131296523;
        @DrawableRes
        public static final int drawable_7f09010c = 2131296524;
        @DrawableRes
        public static final int drawable_7f09010d = 2131296525;
        @DrawableRes
        public static final int drawable_7f09010e = 2131296526;
        @DrawableRes
        public static final int drawable_7f09010f = 2131296527;
        @DrawableRes
        public static final int drawable_7f090110 = 2131296528;
        @DrawableRes
        public static final int drawable_7f090111 = 2131296529;
        @DrawableRes
        public static final int drawable_7f090112 = 2131296530;
        @DrawableRes
        public static final int drawable_7f090113 = 2131296531;
        @DrawableRes
        public static final int drawable_7f090114 = 2131296532;
        @DrawableRes
        public static final int drawable_7f090115 = 2131296533;
        @DrawableRes
        public static final int drawable_7f090116 = 2131296534;
        @DrawableRes
        public static final int drawable_7f090117 = 2131296535;
        @DrawableRes
        public static final int drawable_7f090118 = 2131296536;
        @DrawableRes
        public static final int drawable_7f090119 = 2131296537;
        @DrawableRes
        public static final int drawable_7f09011a = 2131296538;
        @DrawableRes
        public static final int drawable_7f09011b = 2131296539;
        @DrawableRes
        public static final int drawable_7f09011c = 2131296540;
        @DrawableRes
        public static final int drawable_7f09011d = 2131296541;
        @DrawableRes
        public static final int drawable_7f09011e = 2131296542;
        @DrawableRes
        public static final int drawable_7f09011f = 2131296543;
        @DrawableRes
        public static final int drawable_7f090120 = 2131296544;
        @DrawableRes
        public static final int drawable_7f090121 = 2131296545;
        @DrawableRes
        public static final int drawable_7f090122 = 2131296546;
        @DrawableRes
        public static final int drawable_7f090123 = 2131296547;
        @DrawableRes
        public static final int drawable_7f090124 = 2131296548;
        @DrawableRes
        public static final int drawable_7f090125 = 2131296549;
        @DrawableRes
        public static final int drawable_7f090126 = 2131296550;
        @DrawableRes
        public static final int drawable_7f090127 = 2131296551;
        @DrawableRes
        public static final int drawable_7f090128 = 2131296552;
        @DrawableRes
        public static final int drawable_7f090129 = 2131296553;
        @DrawableRes
        public static final int drawable_7f09012a = 2131296554;
        @DrawableRes
        public static final int drawable_7f09012b = 2131296555;
        @DrawableRes
        public static final int drawable_7f09012c = 2131296556;
        @DrawableRes
        public static final int drawable_7f09012d = 2131296557;
        @DrawableRes
        public static final int drawable_7f09012e = 2131296558;
        @DrawableRes
        public static final int drawable_7f09012f = 2131296559;
        @DrawableRes
        public static final int drawable_7f090130 = 2131296560;
        @DrawableRes
        public static final int drawable_7f090131 = 2131296561;
        @DrawableRes
        public static final int drawable_7f090132 = 2131296562;
        @DrawableRes
        public static final int drawable_7f090133 = 2131296563;
        @DrawableRes
        public static final int drawable_7f090134 = 2131296564;
        @DrawableRes
        public static final int drawable_7f090135 = 2131296565;
        @DrawableRes
        public static final int drawable_7f090136 = 2131296566;
        @DrawableRes
        public static final int drawable_7f090137 = 2131296567;
        @DrawableRes
        public static final int drawable_7f090138 = 2131296568;
        @DrawableRes
        public static final int drawable_7f090139 = 2131296569;
        @DrawableRes
        public static final int drawable_7f09013a = 2131296570;
        @DrawableRes
        public static final int drawable_7f09013b = 2131296571;
        @DrawableRes
        public static final int drawable_7f09013c = 2131296572;
        @DrawableRes
        public static final int drawable_7f09013d = 2131296573;
        @DrawableRes
        public static final int drawable_7f09013e = 2131296574;
        @DrawableRes
        public static final int drawable_7f09013f = 2131296575;
        @DrawableRes
        public static final int drawable_7f090140 = 2131296576;
        @DrawableRes
        public static final int drawable_7f090141 = 2131296577;
        @DrawableRes
        public static final int drawable_7f090142 = 2131296578;
        @DrawableRes
        public static final int drawable_7f090143 = 2131296579;
        @DrawableRes
        public static final int drawable_7f090144 = 2131296580;
        @DrawableRes
        public static final int drawable_7f090145 = 2131296581;
        @DrawableRes
        public static final int drawable_7f090146 = 2131296582;
        @DrawableRes
        public static final int drawable_7f090147 = 2131296583;
        @DrawableRes
        public static final int drawable_7f090148 = 2131296584;
        @DrawableRes
        public static final int drawable_7f090149 = 2131296585;
        @DrawableRes
        public static final int drawable_7f09014a = 2131296586;
        @DrawableRes
        public static final int drawable_7f09014b = 2131296587;
        @DrawableRes
        public static final int drawable_7f09014c = 2131296588;
        @DrawableRes
        public static final int drawable_7f09014d = 2131296589;
        @DrawableRes
        public static final int drawable_7f09014e = 2131296590;
        @DrawableRes
        public static final int drawable_7f09014f = 2131296591;
        @DrawableRes
        public static final int drawable_7f090150 = 2131296592;
        @DrawableRes
        public static final int drawable_7f090151 = 2131296593;
        @DrawableRes
        public static final int drawable_7f090152 = 2131296594;
        @DrawableRes
        public static final int drawable_7f090153 = 2131296595;
        @DrawableRes
        public static final int drawable_7f090154 = 2131296596;
        @DrawableRes
        public static final int drawable_7f090155 = 2131296597;
        @DrawableRes
        public static final int drawable_7f090156 = 2131296598;
        @DrawableRes
        public static final int drawable_7f090157 = 2131296599;
        @DrawableRes
        public static final int drawable_7f090158 = 2131296600;
        @DrawableRes
        public static final int drawable_7f090159 = 2131296601;
        @DrawableRes
        public static final int drawable_7f09015a = 2131296602;
        @DrawableRes
        public static final int drawable_7f09015b = 2131296603;
        @DrawableRes
        public static final int drawable_7f09015c = 2131296604;
        @DrawableRes
        public static final int drawable_7f09015d = 2131296605;
        @DrawableRes
        public static final int drawable_7f09015e = 2131296606;
        @DrawableRes
        public static final int drawable_7f09015f = 2131296607;
        @DrawableRes
        public static final int drawable_7f090160 = 2131296608;
        @DrawableRes
        public static final int drawable_7f090161 = 2131296609;
        @DrawableRes
        public static final int drawable_7f090162 = 2131296610;
        @DrawableRes
        public static final int drawable_7f090163 = 2131296611;
        @DrawableRes
        public static final int drawable_7f090164 = 2131296612;
        @DrawableRes
        public static final int drawable_7f090165 = 2131296613;
        @DrawableRes
        public static final int drawable_7f090166 = 2131296614;
        @DrawableRes
        public static final int drawable_7f090167 = 2131296615;
        @DrawableRes
        public static final int drawable_7f090168 = 2131296616;
        @DrawableRes
        public static final int drawable_7f090169 = 2131296617;
        @DrawableRes
        public static final int drawable_7f09016a = 2131296618;
        @DrawableRes
        public static final int drawable_7f09016b = 2131296619;
        @DrawableRes
        public static final int drawable_7f09016c = 2131296620;
        @DrawableRes
        public static final int drawable_7f09016d = 2131296621;
        @DrawableRes
        public static final int drawable_7f09016e = 2131296622;
        @DrawableRes
        public static final int drawable_7f09016f = 2131296623;
        @DrawableRes
        public static final int drawable_7f090170 = 2131296624;
        @DrawableRes
        public static final int drawable_7f090171 = 2131296625;
        @DrawableRes
        public static final int drawable_7f090172 = 2131296626;
        @DrawableRes
        public static final int drawable_7f090173 = 2131296627;
        @DrawableRes
        public static final int drawable_7f090174 = 2131296628;
        @DrawableRes
        public static final int drawable_7f090175 = 2131296629;
        @DrawableRes
        public static final int drawable_7f090176 = 2131296630;
        @DrawableRes
        public static final int drawable_7f090177 = 2131296631;
        @DrawableRes
        public static final int drawable_7f090178 = 2131296632;
        @DrawableRes
        public static final int drawable_7f090179 = 2131296633;
        @DrawableRes
        public static final int drawable_7f09017a = 2131296634;
        @DrawableRes
        public static final int drawable_7f09017b = 2131296635;
        @DrawableRes
        public static final int drawable_7f09017c = 2131296636;
        @DrawableRes
        public static final int drawable_7f09017d = 2131296637;
        @DrawableRes
        public static final int drawable_7f09017e = 2131296638;
        @DrawableRes
        public static final int drawable_7f09017f = 2131296639;
        @DrawableRes
        public static final int drawable_7f090180 = 2131296640;
        @DrawableRes
        public static final int drawable_7f090181 = 2131296641;
        @DrawableRes
        public static final int drawable_7f090182 = 2131296642;
        @DrawableRes
        public static final int drawable_7f090183 = 2131296643;
        /**
         * Last drawable value, 2131296644, which stays below the view id range that starts at
         * 2131492865.
         */
        @DrawableRes
        public static final int drawable_7f090184 = 2131296644;
    }

    /**
     * Groups 181 dimension constants running from 2131230721 to 2131230901, a span of 180 above
     * the first value.
     */
    public final static class Dimens {
        /**
         * The DimenRes annotation lets lint catch this id being passed where a raw pixel count is
         * expected, since both are plain ints to the compiler.
         */
        @DimenRes
        public static final int dimen_7f080001 = 2131230721;
        @DimenRes
        public static final int dimen_7f080002 = 2131230722;
        @DimenRes
        public static final int dimen_7f080003 = 2131230723;
        @DimenRes
        public static final int dimen_7f080004 = 2131230724;
        @DimenRes
        public static final int dimen_7f080005 = 2131230725;
        @DimenRes
        public static final int dimen_7f080006 = 2131230726;
        @DimenRes
        public static final int dimen_7f080007 = 2131230727;
        @DimenRes
        public static final int dimen_7f080008 = 2131230728;
        @DimenRes
        public static final int dimen_7f080009 = 2131230729;
        @DimenRes
        public static final int dimen_7f08000a = 2131230730;
        @DimenRes
        public static final int dimen_7f08000b = 2131230731;
        @DimenRes
        public static final int dimen_7f08000c = 2131230732;
        @DimenRes
        public static final int dimen_7f08000d = 2131230733;
        @DimenRes
        public static final int dimen_7f08000e = 2131230734;
        @DimenRes
        public static final int dimen_7f08000f = 2131230735;
        @DimenRes
        public static final int dimen_7f080010 = 2131230736;
        @DimenRes
        public static final int dimen_7f080011 = 2131230737;
        @DimenRes
        public static final int dimen_7f080012 = 2131230738;
        @DimenRes
        public static final int dimen_7f080013 = 2131230739;
        @DimenRes
        public static final int dimen_7f080014 = 2131230740;
        @DimenRes
        public static final int dimen_7f080015 = 2131230741;
        @DimenRes
        public static final int dimen_7f080016 = 2131230742;
        @DimenRes
        public static final int dimen_7f080017 = 2131230743;
        @DimenRes
        public static final int dimen_7f080018 = 2131230744;
        @DimenRes
        public static final int dimen_7f080019 = 2131230745;
        @DimenRes
        public static final int dimen_7f08001a = 2131230746;
        @DimenRes
        public static final int dimen_7f08001b = 2131230747;
        @DimenRes
        public static final int dimen_7f08001c = 2131230748;
        @DimenRes
        public static final int dimen_7f08001d = 2131230749;
        @DimenRes
        public static final int dimen_7f08001e = 2131230750;
        @DimenRes
        public static final int dimen_7f08001f = 2131230751;
        @DimenRes
        public static final int dimen_7f080020 = 2131230752;
        @DimenRes
        public static final int dimen_7f080021 = 2131230753;
        @DimenRes
        public static final int dimen_7f080022 = 2131230754;
        @DimenRes
        public static final int dimen_7f080023 = 2131230755;
        @DimenRes
        public static final int dimen_7f080024 = 2131230756;
        @DimenRes
        public static final int dimen_7f080025 = 2131230757;
        @DimenRes
        public static final int dimen_7f080026 = 2131230758;
        @DimenRes
        public static final int dimen_7f080027 = 2131230759;
        @DimenRes
        public static final int dimen_7f080028 = 2131230760;
        @DimenRes
        public static final int dimen_7f080029 = 2131230761;
        @DimenRes
        public static final int dimen_7f08002a = 2131230762;
        @DimenRes
        public static final int dimen_7f08002b = 2131230763;
        @DimenRes
        public static final int dimen_7f08002c = 2131230764;
        @DimenRes
        public static final int dimen_7f08002d = 2131230765;
        @DimenRes
        public static final int dimen_7f08002e = 2131230766;
        @DimenRes
        public static final int dimen_7f08002f = 2131230767;
        @DimenRes
        public static final int dimen_7f080030 = 2131230768;
        @DimenRes
        public static final int dimen_7f080031 = 2131230769;
        @DimenRes
        public static final int dimen_7f080032 = 2131230770;
        @DimenRes
        public static final int dimen_7f080033 = 2131230771;
        @DimenRes
        public static final int dimen_7f080034 = 2131230772;
        @DimenRes
        public static final int dimen_7f080035 = 2131230773;
        @DimenRes
        public static final int dimen_7f080036 = 2131230774;
        @DimenRes
        public static final int dimen_7f080037 = 2131230775;
        @DimenRes
        public static final int dimen_7f080038 = 2131230776;
        @DimenRes
        public static final int dimen_7f080039 = 2131230777;
        @DimenRes
        public static final int dimen_7f08003a = 2131230778;
        @DimenRes
        public static final int dimen_7f08003b = 2131230779;
        @DimenRes
        public static final int dimen_7f08003c = 2131230780;
        @DimenRes
        public static final int dimen_7f08003d = 2131230781;
        @DimenRes
        public static final int dimen_7f08003e = 2131230782;
        @DimenRes
        public static final int dimen_7f08003f = 2131230783;
        @DimenRes
        public static final int dimen_7f080040 = 2131230784;
        @DimenRes
        public static final int dimen_7f080041 = 2131230785;
        @DimenRes
        public static final int dimen_7f080042 = 2131230786;
        @DimenRes
        public static final int dimen_7f080043 = 2131230787;
        @DimenRes
        public static final int dimen_7f080044 = 2131230788;
        @DimenRes
        public static final int dimen_7f080045 = 2131230789;
        @DimenRes
        public static final int dimen_7f080046 = 2131230790;
        @DimenRes
        public static final int dimen_7f080047 = 2131230791;
        @DimenRes
        public static final int dimen_7f080048 = 2131230792;
        @DimenRes
        public static final int dimen_7f080049 = 2131230793;
        @DimenRes
        public static final int dimen_7f08004a = 2131230794;
        @DimenRes
        public static final int dimen_7f08004b = 2131230795;
        @DimenRes
        public static final int dimen_7f08004c = 2131230796;
        @DimenRes
        public static final int dimen_7f08004d = 2131230797;
        @DimenRes
        public static final int dimen_7f08004e = 2131230798;
        @DimenRes
        public static final int dimen_7f08004f = 2131230799;
        @DimenRes
        public static final int dimen_7f080050 = 2131230800;
        @DimenRes
        public static final int dimen_7f080051 = 2131230801;
        @DimenRes
        public static final int dimen_7f080052 = 2131230802;
        @DimenRes
        public static final int dimen_7f080053 = 2131230803;
        @DimenRes
        public static final int dimen_7f080054 = 2131230804;
        @DimenRes
        public static final int dimen_7f080055 = 2131230805;
        @DimenRes
        public static final int dimen_7f080056 = 2131230806;
        @DimenRes
        public static final int dimen_7f080057 = 2131230807;
        @DimenRes
        public static final int dimen_7f080058 = 2131230808;
        @DimenRes
        public static final int dimen_7f080059 = 2131230809;
        @DimenRes
        public static final int dimen_7f08005a = 2131230810;
        @DimenRes
        public static final int dimen_7f08005b = 2131230811;
        @DimenRes
        public static final int dimen_7f08005c = 2131230812;
        @DimenRes
        public static final int dimen_7f08005d = 2131230813;
        @DimenRes
        public static final int dimen_7f08005e = 2131230814;
        @DimenRes
        public static final int dimen_7f08005f = 2131230815;
        @DimenRes
        public static final int dimen_7f080060 = 2131230816;
        @DimenRes
        public static final int dimen_7f080061 = 2131230817;
        @DimenRes
        public static final int dimen_7f080062 = 2131230818;
        @DimenRes
        public static final int dimen_7f080063 = 2131230819;
        @DimenRes
        public static final int dimen_7f080064 = 2131230820;
        @DimenRes
        public static final int dimen_7f080065 = 2131230821;
        @DimenRes
        public static final int dimen_7f080066 = 2131230822;
        @DimenRes
        public static final int dimen_7f080067 = 2131230823;
        @DimenRes
        public static final int dimen_7f080068 = 2131230824;
        @DimenRes
        public static final int dimen_7f080069 = 2131230825;
        @DimenRes
        public static final int dimen_7f08006a = 2131230826;
        @DimenRes
        public static final int dimen_7f08006b = 2131230827;
        @DimenRes
        public static final int dimen_7f08006c = 2131230828;
        @DimenRes
        public static final int dimen_7f08006d = 2131230829;
        @DimenRes
        public static final int dimen_7f08006e = 2131230830;
        @DimenRes
        public static final int dimen_7f08006f = 2131230831;
        @DimenRes
        public static final int dimen_7f080070 = 2131230832;
        @DimenRes
        public static final int dimen_7f080071 = 2131230833;
        @DimenRes
        public static final int dimen_7f080072 = 2131230834;
        @DimenRes
        public static final int dimen_7f080073 = 2131230835;
        @DimenRes
        public static final int dimen_7f080074 = 2131230836;
        @DimenRes
        public static final int dimen_7f080075 = 2131230837;
        @DimenRes
        public static final int dimen_7f080076 = 2131230838;
        @DimenRes
        public static final int dimen_7f080077 = 2131230839;
        @DimenRes
        public static final int dimen_7f080078 = 2131230840;
        @DimenRes
        public static final int dimen_7f080079 = 2131230841;
        @DimenRes
        public static final int dimen_7f08007a = 2131230842;
        @DimenRes
        public static final int dimen_7f08007b = 2131230843;
        @DimenRes
        public static final int dimen_7f08007c = 2131230844;
        @DimenRes
        public static final int dimen_7f08007d = 2131230845;
        @DimenRes
        public static final int dimen_7f08007e = 2131230846;
        @DimenRes
        public static final int dimen_7f08007f = 2131230847;
        @DimenRes
        public static final int dimen_7f080080 = 2131230848;
        @DimenRes
        public static final int dimen_7f080081 = 2131230849;
        @DimenRes
        public static final int dimen_7f080082 = 2131230850;
        @DimenRes
        public static final int dimen_7f080083 = 2131230851;
        @DimenRes
        public static final int dimen_7f080084 = 2131230852;
        @DimenRes
        public static final int dimen_7f080085 = 2131230853;
        @DimenRes
        public static final int dimen_7f080086 = 2131230854;
        @DimenRes
        public static final int dimen_7f080087 = 2131230855;
        @DimenRes
        public static final int dimen_7f080088 = 2131230856;
        @DimenRes
        public static final int dimen_7f080089 = 2131230857;
        @DimenRes
        public static final int dimen_7f08008a = 2131230858;
        @DimenRes
        public static final int dimen_7f08008b = 2131230859;
        @DimenRes
        public static final int dimen_7f08008c = 2131230860;
        @DimenRes
        public static final int dimen_7f08008d = 2131230861;
        @DimenRes
        public static final int dimen_7f08008e = 2131230862;
        @DimenRes
        public static final int dimen_7f08008f = 2131230863;
        @DimenRes
        public static final int dimen_7f080090 = 2131230864;
        @DimenRes
        public static final int dimen_7f080091 = 2131230865;
        @DimenRes
        public static final int dimen_7f080092 = 2131230866;
        @DimenRes
        public static final int dimen_7f080093 = 2131230867;
        @DimenRes
        public static final int dimen_7f080094 = 2131230868;
        @DimenRes
        public static final int dimen_7f080095 = 2131230869;
        @DimenRes
        public static final int dimen_7f080096 = 2131230870;
        @DimenRes
        public static final int dimen_7f080097 = 2131230871;
        @DimenRes
        public static final int dimen_7f080098 = 2131230872;
        @DimenRes
        public static final int dimen_7f080099 = 2131230873;
        @DimenRes
        public static final int dimen_7f08009a = 2131230874;
        @DimenRes
        public static final int dimen_7f08009b = 2131230875;
        @DimenRes
        public static final int dimen_7f08009c = 2131230876;
        @DimenRes
        public static final int dimen_7f08009d = 2131230877;
        @DimenRes
        public static final int dimen_7f08009e = 2131230878;
        @DimenRes
        public static final int dimen_7f08009f = 2131230879;
        @DimenRes
        public static final int dimen_7f0800a0 = 2131230880;
        @DimenRes
        public static final int dimen_7f0800a1 = 2131230881;
        @DimenRes
        public static final int dimen_7f0800a2 = 2131230882;
        @DimenRes
        public static final int dimen_7f0800a3 = 2131230883;
        @DimenRes
        public static final int dimen_7f0800a4 = 2131230884;
        @DimenRes
        public static final int dimen_7f0800a5 = 2131230885;
        @DimenRes
        public static final int dimen_7f0800a6 = 2131230886;
        @DimenRes
        public static final int dimen_7f0800a7 = 2131230887;
        @DimenRes
        public static final int dimen_7f0800a8 = 2131230888;
        @DimenRes
        public static final int dimen_7f0800a9 = 2131230889;
        @DimenRes
        public static final int dimen_7f0800aa = 2131230890;
        @DimenRes
        public static final int dimen_7f0800ab = 2131230891;
        @DimenRes
        public static final int dimen_7f0800ac = 2131230892;
        @DimenRes
        public static final int dimen_7f0800ad = 2131230893;
        @DimenRes
        public static final int dimen_7f0800ae = 2131230894;
        @DimenRes
        public static final int dimen_7f0800af = 2131230895;
        @DimenRes
        public static final int dimen_7f0800b0 = 2131230896;
        @DimenRes
        public static final int dimen_7f0800b1 = 2131230897;
        @DimenRes
        public static final int dimen_7f0800b2 = 2131230898;
        @DimenRes
        public static final int dimen_7f0800b3 = 2131230899;
        @DimenRes
        public static final int dimen_7f0800b4 = 2131230900;
        /**
         * Last dimension value, 2131230901 = 2131230721 + 180, which stays below the drawable
         * range that starts at 2131296257.
         */
        @DimenRes
        public static final int dimen_7f0800b5 = 2131230901;
    }

    /**
     * Groups 148 color constants running from 2131099649 to 2131099796, the last being the first
     * plus 147.
     */
    public final static class Colors {
        /**
         * The ColorRes annotation separates this resource id from a packed color value, which is
         * also an int, so lint can flag one used in place of the other.
         */
        @ColorRes
        public static final int color_7f060001 = 2131099649;
        @ColorRes
        public static final int color_7f060002 = 2131099650;
        @ColorRes
        public static final int color_7f060003 = 2131099651;
        @ColorRes
        public static final int color_7f060004 = 2131099652;
        @ColorRes
        public static final int color_7f060005 = 2131099653;
        @ColorRes
        public static final int color_7f060006 = 2131099654;
        @ColorRes
        public static final int color_7f060007 = 2131099655;
        @ColorRes
        public static final int color_7f060008 = 2131099656;
        @ColorRes
        public static final int color_7f060009 = 2131099657;
        @ColorRes
        public static final int color_7f06000a = 2131099658;
        @ColorRes
        public static final int color_7f06000b = 2131099659;
        @ColorRes
        public static final int color_7f06000c = 2131099660;
        @ColorRes
        public static final int color_7f06000d = 2131099661;
        @ColorRes
        public static final int color_7f06000e = 2131099662;
        @ColorRes
        public static final int color_7f06000f = 2131099663;
        @ColorRes
        public static final int color_7f060010 = 2131099664;
        @ColorRes
        public static final int color_7f060011 = 2131099665;
        @ColorRes
        public static final int color_7f060012 = 2131099666;
        @ColorRes
        public static final int color_7f060013 = 2131099667;
        @ColorRes
        public static final int color_7f060014 = 2131099668;
        @ColorRes
        public static final int color_7f060015 = 2131099669;
        @ColorRes
        public static final int color_7f060016 = 2131099670;
        @ColorRes
        public static final int color_7f060017 = 2131099671;
        @ColorRes
        public static final int color_7f060018 = 2131099672;
        @ColorRes
        public static final int color_7f060019 = 2131099673;
        @ColorRes
        public static final int color_7f06001a = 2131099674;
        @ColorRes
        public static final int color_7f06001b = 2131099675;
        @ColorRes
        public static final int color_7f06001c = 2131099676;
        @ColorRes
        public static final int color_7f06001d = 2131099677;
        @ColorRes
        public static final int color_7f06001e = 2131099678;
        @ColorRes
        public static final int color_7f06001f = 2131099679;
        @ColorRes
        public static final int color_7f060020 = 2131099680;
        @ColorRes
        public static final int color_7f060021 = 2131099681;
        @ColorRes
        public static final int color_7f060022 = 2131099682;
        @ColorRes
        public static final int color_7f060023 = 2131099683;
        @ColorRes
        public static final int color_7f060024 = 2131099684;
        @ColorRes
        public static final int color_7f060025 = 2131099685;
        @ColorRes
        public static final int color_7f060026 = 2131099686;
        @ColorRes
        public static final int color_7f060027 = 2131099687;
        @ColorRes
        public static final int color_7f060028 = 2131099688;
        @ColorRes
        public static final int color_7f060029 = 2131099689;
        @ColorRes
        public static final int color_7f06002a = 2131099690;
        @ColorRes
        public static final int color_7f06002b = 2131099691;
        @ColorRes
        public static final int color_7f06002c = 2131099692;
        @ColorRes
        public static final int color_7f06002d = 2131099693;
        @ColorRes
        public static final int color_7f06002e = 2131099694;
        @ColorRes
        public static final int color_7f06002f = 2131099695;
        @ColorRes
        public static final int color_7f060030 = 2131099696;
        @ColorRes
        public static final int color_7f060031 = 2131099697;
        @ColorRes
        public static final int color_7f060032 = 2131099698;
        @ColorRes
        public static final int color_7f060033 = 2131099699;
        @ColorRes
        public static final int color_7f060034 = 2131099700;
        @ColorRes
        public static final int color_7f060035 = 2131099701;
        @ColorRes
        public static final int color_7f060036 = 2131099702;
        @ColorRes
        public static final int color_7f060037 = 2131099703;
        @ColorRes
        public static final int color_7f060038 = 2131099704;
        @ColorRes
        public static final int color_7f060039 = 2131099705;
        @ColorRes
        public static final int color_7f06003a = 2131099706;
        @ColorRes
        public static final int color_7f06003b = 2131099707;
        @ColorRes
        public static final int color_7f06003c = 2131099708;
        @ColorRes
        public static final int color_7f06003d = 2131099709;
        @ColorRes
        public static final int color_7f06003e = 2131099710;
        @ColorRes
        public static final int color_7f06003f = 2131099711;
        @ColorRes
        public static final int color_7f060040 = 2131099712;
        @ColorRes
        public static final int color_7f060041 = 2131099713;
        @ColorRes
        public static final int color_7f060042 = 2131099714;
        @ColorRes
        public static final int color_7f060043 = 2131099715;
        @ColorRes
        public static final int color_7f060044 = 2131099716;
        @ColorRes
        public static final int color_7f060045 = 2131099717;
        @ColorRes
        public static final int color_7f060046 = 2131099718;
        @ColorRes
        public static final int color_7f060047 = 2131099719;
        @ColorRes
        public static final int color_7f060048 = 2131099720;
        @ColorRes
        public static final int color_7f060049 = 2131099721;
        @ColorRes
        public static final int color_7f06004a = 2131099722;
        @ColorRes
        public static final int color_7f06004b = 2131099723;
        @ColorRes
        public static final int color_7f06004c = 2131099724;
        @ColorRes
        public static final int color_7f06004d = 2131099725;
        @ColorRes
        public static final int color_7f06004e = 2131099726;
        @ColorRes
        public static final int color_7f06004f = 2131099727;
        @ColorRes
        public static final int color_7f060050 = 2131099728;
        @ColorRes
        public static final int color_7f060051 = 2131099729;
        @ColorRes
        public static final int color_7f060052 = 2131099730;
        @ColorRes
        public static final int color_7f060053 = 2131099731;
        @ColorRes
        public static final int color_7f060054 = 2131099732;
        @ColorRes
        public static final int color_7f060055 = 2131099733;
        @ColorRes
        public static final int color_7f060056 = 2131099734;
        @ColorRes
        public static final int color_7f060057 = 2131099735;
        @ColorRes
        public static final int color_7f060058 = 2131099736;
        @ColorRes
        public static final int color_7f060059 = 2131099737;
        @ColorRes
        public static final int color_7f06005a = 2131099738;
        @ColorRes
        public static final int color_7f06005b = 2131099739;
        @ColorRes
        public static final int color_7f06005c = 2131099740;
        @ColorRes
        public static final int color_7f06005d = 2131099741;
        @ColorRes
        public static final int color_7f06005e = 2131099742;
        @ColorRes
        public static final int color_7f06005f = 2131099743;
        @ColorRes
        public static final int color_7f060060 = 2131099744;
        @ColorRes
        public static final int color_7f060061 = 2131099745;
        @ColorRes
        public static final int color_7f060062 = 2131099746;
        @ColorRes
        public static final int color_7f060063 = 2131099747;
        @ColorRes
        public static final int color_7f060064 = 2131099748;
        @ColorRes
        public static final int color_7f060065 = 2131099749;
        @ColorRes
        public static final int color_7f060066 = 2131099750;
        @ColorRes
        public static final int color_7f060067 = 2131099751;
        @ColorRes
        public static final int color_7f060068 = 2131099752;
        @ColorRes
        public static final int color_7f060069 = 2131099753;
        @ColorRes
        public static final int color_7f06006a = 2131099754;
        @ColorRes
        public static final int color_7f06006b = 2131099755;
        @ColorRes
        public static final int color_7f06006c = 2131099756;
        @ColorRes
        public static final int color_7f06006d = 2131099757;
        @ColorRes
        public static final int color_7f06006e = 2131099758;
        @ColorRes
        public static final int color_7f06006f = 2131099759;
        @ColorRes
        public static final int color_7f060070 = 2131099760;
        @ColorRes
        public static final int color_7f060071 = 2131099761;
        @ColorRes
        public static final int color_7f060072 = 2131099762;
        @ColorRes
        public static final int color_7f060073 = 2131099763;
        @ColorRes
        public static final int color_7f060074 = 2131099764;
        @ColorRes
        public static final int color_7f060075 = 2131099765;
        @ColorRes
        public static final int color_7f060076 = 2131099766;
        @ColorRes
        public static final int color_7f060077 = 2131099767;
        @ColorRes
        public static final int color_7f060078 = 2131099768;
        @ColorRes
        public static final int color_7f060079 = 2131099769;
        @ColorRes
        public static final int color_7f06007a = 2131099770;
        @ColorRes
        public static final int color_7f06007b = 2131099771;
        @ColorRes
        public static final int color_7f06007c = 2131099772;
        @ColorRes
        public static final int color_7f06007d = 2131099773;
        @ColorRes
        public static final int color_7f06007e = 2131099774;
        @ColorRes
        public static final int color_7f06007f = 2131099775;
        @ColorRes
        public static final int color_7f060080 = 2131099776;
        @ColorRes
        public static final int color_7f060081 = 2131099777;
        @ColorRes
        public static final int color_7f060082 = 2131099778;
        @ColorRes
        public static final int color_7f060083 = 2131099779;
        @ColorRes
        public static final int color_7f060084 = 2131099780;
        @ColorRes
        public static final int color_7f060085 = 2131099781;
        @ColorRes
        public static final int color_7f060086 = 2131099782;
        @ColorRes
        public static final int color_7f060087 = 2131099783;
        @ColorRes
        public static final int color_7f060088 = 2131099784;
        @ColorRes
        public static final int color_7f060089 = 2131099785;
        @ColorRes
        public static final int color_7f06008a = 2131099786;
        @ColorRes
        public static final int color_7f06008b = 2131099787;
        @ColorRes
        public static final int color_7f06008c = 2131099788;
        @ColorRes
        public static final int color_7f06008d = 2131099789;
        @ColorRes
        public static final int color_7f06008e = 2131099790;
        @ColorRes
        public static final int color_7f06008f = 2131099791;
        @ColorRes
        public static final int color_7f060090 = 2131099792;
        @ColorRes
        public static final int color_7f060091 = 2131099793;
        @ColorRes
        public static final int color_7f060092 = 2131099794;
        @ColorRes
        public static final int color_7f060093 = 2131099795;
        /**
         * Last color value, 2131099796, which stays below the dimension range that starts at
         * 2131230721.
         */
        @ColorRes
        public static final int color_7f060094 = 2131099796;
    }

    /**
     * Groups 5 boolean constants running from 2131034113 to 2131034117, each one above the field
     * before it.
     */
    public final static class Bools {
        /**
         * The BoolRes annotation marks this int as the id of a boolean resource, not a true or
         * false value.
         */
        @BoolRes
        public static final int bool_7f050001 = 2131034113;
        @BoolRes
        public static final int bool_7f050002 = 2131034114;
        @BoolRes
        public static final int bool_7f050003 = 2131034115;
        @BoolRes
        public static final int bool_7f050004 = 2131034116;
        @BoolRes
        public static final int bool_7f050005 = 2131034117;
    }

    /**
     * Groups 421 attribute constants running from 2130968577 to 2130968997, the largest group in
     * the file, with 2130968997 - 2130968577 = 420.
     */
    public final static class Attrs {
        /**
         * First attribute value; the AttrRes annotation lets lint accept these constants only
         * where an attribute id is expected.
         */
        @AttrRes
        public static final int attr_7f040001 = 2130968577;
        @AttrRes
        public static final int attr_7f040002 = 2130968578;
        @AttrRes
        public static final int attr_7f040003 = 2130968579;
        @AttrRes
        public static final int attr_7f040004 = 2130968580;
        @AttrRes
        public static final int attr_7f040005 = 2130968581;
        @AttrRes
        public static final int attr_7f040006 = 2130968582;
        @AttrRes
        public static final int attr_7f040007 = 2130968583;
        @AttrRes
        public static final int attr_7f040008 = 2130968584;
        @AttrRes
        public static final int attr_7f040009 = 2130968585;
        @AttrRes
        public static final int attr_7f04000a = 2130968586;
        @AttrRes
        public static final int attr_7f04000b = 2130968587;
        @AttrRes
        public static final int attr_7f04000c = 2130968588;
        @AttrRes
        public static final int attr_7f04000d = 2130968589;
        @AttrRes
        public static final int attr_7f04000e = 2130968590;
        @AttrRes
        public static final int attr_7f04000f = 2130968591;
        @AttrRes
        public static final int attr_7f040010 = 2130968592;
        @AttrRes
        public static final int attr_7f040011 = 2130968593;
        @AttrRes
        public static final int attr_7f040012 = 2130968594;
        @AttrRes
        public static final int attr_7f040013 = 2130968595;
        @AttrRes
        public static final int attr_7f040014 = 2130968596;
        @AttrRes
        public static final int attr_7f040015 = 2130968597;
        @AttrRes
        public static final int attr_7f040016 = 2130968598;
        @AttrRes
        public static final int attr_7f040017 = 2130968599;
        @AttrRes
        public static final int attr_7f040018 = 2130968600;
        @AttrRes
        public static final int attr_7f040019 = 2130968601;
        @AttrRes
        public static final int attr_7f04001a = 2130968602;
        @AttrRes
        public static final int attr_7f04001b = 2130968603;
        @AttrRes
        public static final int attr_7f04001c = 2130968604;
        @AttrRes
        public static final int attr_7f04001d = 2130968605;
        @AttrRes
        public static final int attr_7f04001e = 2130968606;
        @AttrRes
        public static final int attr_7f04001f = 2130968607;
        @AttrRes
        public static final int attr_7f040020 = 2130968608;
        @AttrRes
        public static final int attr_7f040021 = 2130968609;
        @AttrRes
        public static final int attr_7f040022 = 2130968610;
        @AttrRes
        public static final int attr_7f040023 = 2130968611;
        @AttrRes
        public static final int attr_7f040024 = 2130968612;
        @AttrRes
        public static final int attr_7f040025 = 2130968613;
        @AttrRes
        public static final int attr_7f040026 = 2130968614;
        @AttrRes
        public static final int attr_7f040027 = 2130968615;
        @AttrRes
        public static final int attr_7f040028 = 2130968616;
        @AttrRes
        public static final int attr_7f040029 = 2130968617;
        @AttrRes
        public static final int attr_7f04002a = 2130968618;
        @AttrRes
        public static final int attr_7f04002b = 2130968619;
        @AttrRes
        public static final int attr_7f04002c = 2130968620;
        @AttrRes
        public static final int attr_7f04002d = 2130968621;
        @AttrRes
        public static final int attr_7f04002e = 2130968622;
        @AttrRes
        public static final int attr_7f04002f = 2130968623;
        @AttrRes
        public static final int attr_7f040030 = 2130968624;
        @AttrRes
        public static final int attr_7f040031 = 2130968625;
        @AttrRes
        public static final int attr_7f040032 = 2130968626;
        @AttrRes
        public static final int attr_7f040033 = 2130968627;
        @AttrRes
        public static final int attr_7f040034 = 2130968628;
        @AttrRes
        public static final int attr_7f040035 = 2130968629;
        @AttrRes
        public static final int attr_7f040036 = 2130968630;
        @AttrRes
        public static final int attr_7f040037 = 2130968631;
        @AttrRes
        public static final int attr_7f040038 = 2130968632;
        @AttrRes
        public static final int attr_7f040039 = 2130968633;
        @AttrRes
        public static final int attr_7f04003a = 2130968634;
        @AttrRes
        public static final int attr_7f04003b = 2130968635;
        @AttrRes
        public static final int attr_7f04003c = 2130968636;
        @AttrRes
        public static final int attr_7f04003d = 2130968637;
        @AttrRes
        public static final int attr_7f04003e = 2130968638;
        @AttrRes
        public static final int attr_7f04003f = 2130968639;
        @AttrRes
        public static final int attr_7f040040 = 2130968640;
        @AttrRes
        public static final int attr_7f040041 = 2130968641;
        @AttrRes
        public static final int attr_7f040042 = 2130968642;
        @AttrRes
        public static final int attr_7f040043 = 2130968643;
        @AttrRes
        public static final int attr_7f040044 = 2130968644;
        @AttrRes
        public static final int attr_7f040045 = 2130968645;
        @AttrRes
        public static final int attr_7f040046 = 2130968646;
        @AttrRes
        public static final int attr_7f040047 = 2130968647;
        @AttrRes
        public static final int attr_7f040048 = 2130968648;
        @AttrRes
        public static final int attr_7f040049 = 2130968649;
        @AttrRes
        public static final int attr_7f04004a = 2130968650;
        @AttrRes
        public static final int attr_7f04004b = 2130968651;
        @AttrRes
        public static final int attr_7f04004c = 2130968652;
        @AttrRes
        public static final int attr_7f04004d = 2130968653;
        @AttrRes
        public static final int attr_7f04004e = 2130968654;
        @AttrRes
        public static final int attr_7f04004f = 2130968655;
        @AttrRes
        public static final int attr_7f040050 = 2130968656;
        @AttrRes
        public static final int attr_7f040051 = 2130968657;
        @AttrRes
        public static final int attr_7f040052 = 2130968658;
        @AttrRes
        public static final int attr_7f040053 = 2130968659;
        @AttrRes
        public static final int attr_7f040054 = 2130968660;
        @AttrRes
        public static final int attr_7f040055 = 2130968661;
        @AttrRes
        public static final int attr_7f040056 = 2130968662;
        @AttrRes
        public static final int attr_7f040057 = 2130968663;
        @AttrRes
        public static final int attr_7f040058 = 2130968664;
        @AttrRes
        public static final int attr_7f040059 = 2130968665;
        @AttrRes
        public static final int attr_7f04005a = 2130968666;
        @AttrRes
        public static final int attr_7f04005b = 2130968667;
        @AttrRes
        public static final int attr_7f04005c = 2130968668;
        @AttrRes
        public static final int attr_7f04005d = 2130968669;
        @AttrRes
        public static final int attr_7f04005e = 2130968670;
        @AttrRes
        public static final int attr_7f04005f = 2130968671;
        @AttrRes
        public static final int attr_7f040060 = 2130968672;
        @AttrRes
        public static final int attr_7f040061 = 2130968673;
        @AttrRes
        public static final int attr_7f040062 = 2130968674;
        @AttrRes
        public static final int attr_7f040063 = 2130968675;
        @AttrRes
        public static final int attr_7f040064 = 2130968676;
        @AttrRes
        public static final int attr_7f040065 = 2130968677;
        @AttrRes
        public static final int attr_7f040066 = 2130968678;
        @AttrRes
        public static final int attr_7f040067 = 2130968679;
        @AttrRes
        public static final int attr_7f040068 = 2130968680;
        @AttrRes
        public static final int attr_7f040069 = 2130968681;
        @AttrRes
        public static final int attr_7f04006a = 2130968682;
        @AttrRes
        public static final int attr_7f04006b = 2130968683;
        @AttrRes
        public static final int attr_7f04006c = 2130968684;
        @AttrRes
        public static final int attr_7f04006d = 2130968685;
        @AttrRes
        public static final int attr_7f04006e = 2130968686;
        @AttrRes
        public static final int attr_7f04006f = 2130968687;
        @AttrRes
        public static final int attr_7f040070 = 2130968688;
        @AttrRes
        public static final int attr_7f040071 = 2130968689;
        @AttrRes
        public static final int attr_7f040072 = 2130968690;
        @AttrRes
        public static final int attr_7f040073 = 2130968691;
        @AttrRes
        public static final int attr_7f040074 = 2130968692;
        @AttrRes
        public static final int attr_7f040075 = 2130968693;
        @AttrRes
        public static final int attr_7f040076 = 2130968694;
        @AttrRes
        public static final int attr_7f040077 = 2130968695;
        @AttrRes
        public static final int attr_7f040078 = 2130968696;
        @AttrRes
        public static final int attr_7f040079 = 2130968697;
        @AttrRes
        public static final int attr_7f04007a = 2130968698;
        @AttrRes
        public static final int attr_7f04007b = 2130968699;
        @AttrRes
        public static final int attr_7f04007c = 2130968700;
        @AttrRes
        public static final int attr_7f04007d = 2130968701;
        @AttrRes
        public static final int attr_7f04007e = 2130968702;
        @AttrRes
        public static final int attr_7f04007f = 2130968703;
        @AttrRes
        public static final int attr_7f040080 = 2130968704;
        @AttrRes
        public static final int attr_7f040081 = 2130968705;
        @AttrRes
        public static final int attr_7f040082 = 2130968706;
        @AttrRes
        public static final int attr_7f040083 = 2130968707;
        @AttrRes
        public static final int attr_7f040084 = 2130968708;
        @AttrRes
        public static final int attr_7f040085 = 2130968709;
        @AttrRes
        public static final int attr_7f040086 = 2130968710;
        @AttrRes
        public static final int attr_7f040087 = 2130968711;
        @AttrRes
        public static final int attr_7f040088 = 2130968712;
        @AttrRes
        public static final int attr_7f040089 = 2130968713;
        @AttrRes
        public static final int attr_7f04008a = 2130968714;
        @AttrRes
        public static final int attr_7f04008b = 2130968715;
        @AttrRes
        public static final int attr_7f04008c = 2130968716;
        @AttrRes
        public static final int attr_7f04008d = 2130968717;
        @AttrRes
        public static final int attr_7f04008e = 2130968718;
        @AttrRes
        public static final int attr_7f04008f = 2130968719;
        @AttrRes
        public static final int attr_7f040090 = 2130968720;
        @AttrRes
        public static final int attr_7f040091 = 2130968721;
        @AttrRes
        public static final int attr_7f040092 = 2130968722;
        @AttrRes
        public static final int attr_7f040093 = 2130968723;
        @AttrRes
        public static final int attr_7f040094 = 2130968724;
        @AttrRes
        public static final int attr_7f040095 = 2130968725;
        @AttrRes
        public static final int attr_7f040096 = 2130968726;
        @AttrRes
        public static final int attr_7f040097 = 2130968727;
        @AttrRes
        public static final int attr_7f040098 = 2130968728;
        @AttrRes
        public static final int attr_7f040099 = 2130968729;
        @AttrRes
        public static final int attr_7f04009a = 2130968730;
        @AttrRes
        public static final int attr_7f04009b = 2130968731;
        @AttrRes
        public static final int attr_7f04009c = 2130968732;
        @AttrRes
        public static final int attr_7f04009d = 2130968733;
        @AttrRes
        public static final int attr_7f04009e = 2130968734;
        @AttrRes
        public static final int attr_7f04009f = 2130968735;
        @AttrRes
        public static final int attr_7f0400a0 = 2130968736;
        @AttrRes
        public static final int attr_7f0400a1 = 2130968737;
        @AttrRes
        public static final int attr_7f0400a2 = 2130968738;
        @AttrRes
        public static final int attr_7f0400a3 = 2130968739;
        @AttrRes
        public static final int attr_7f0400a4 = 2130968740;
        @AttrRes
        public static final int attr_7f0400a5 = 2130968741;
        @AttrRes
        public static final int attr_7f0400a6 = 2130968742;
        @AttrRes
        public static final int attr_7f0400a7 = 2130968743;
        @AttrRes
        public static final int attr_7f0400a8 = 2130968744;
        @AttrRes
        public static final int attr_7f0400a9 = 2130968745;
        @AttrRes
        public static final int attr_7f0400aa = 2130968746;
        @AttrRes
        public static final int attr_7f0400ab = 2130968747;
        @AttrRes
        public static final int attr_7f0400ac = 2130968748;
        @AttrRes
        public static final int attr_7f0400ad = 2130968749;
        @AttrRes
        public static final int attr_7f0400ae = 2130968750;
        @AttrRes
        public static final int attr_7f0400af = 2130968751;
        @AttrRes
        public static final int attr_7f0400b0 = 2130968752;
        @AttrRes
        public static final int attr_7f0400b1 = 2130968753;
        @AttrRes
        public static final int attr_7f0400b2 = 2130968754;
        @AttrRes
        public static final int attr_7f0400b3 = 2130968755;
        @AttrRes
        public static final int attr_7f0400b4 = 2130968756;
        @AttrRes
        public static final int attr_7f0400b5 = 2130968757;
        @AttrRes
        public static final int attr_7f0400b6 = 2130968758;
        @AttrRes
        public static final int attr_7f0400b7 = 2130968759;
        @AttrRes
        public static final int attr_7f0400b8 = 2130968760;
        @AttrRes
        public static final int attr_7f0400b9 = 2130968761;
        @AttrRes
        public static final int attr_7f0400ba = 2130968762;
        @AttrRes
        public static final int attr_7f0400bb = 2130968763;
        @AttrRes
        public static final int attr_7f0400bc = 2130968764;
        @AttrRes
        public static final int attr_7f0400bd = 2130968765;
        @AttrRes
        public static final int attr_7f0400be = 2130968766;
        @AttrRes
        public static final int attr_7f0400bf = 2130968767;
        @AttrRes
        public static final int attr_7f0400c0 = 2130968768;
        @AttrRes
        public static final int attr_7f0400c1 = 2130968769;
        @AttrRes
        public static final int attr_7f0400c2 = 2130968770;
        @AttrRes
        public static final int attr_7f0400c3 = 2130968771;
        @AttrRes
        public static final int attr_7f0400c4 = 2130968772;
        @AttrRes
        public static final int attr_7f0400c5 = 2130968773;
        @AttrRes
        public static final int attr_7f0400c6 = 2130968774;
        @AttrRes
        public static final int attr_7f0400c7 = 2130968775;
        @AttrRes
        public static final int attr_7f0400c8 = 2130968776;
        @AttrRes
        public static final int attr_7f0400c9 = 2130968777;
        @AttrRes
        public static final int attr_7f0400ca = 2130968778;
        @AttrRes
        public static final int attr_7f0400cb = 2130968779;
        @AttrRes
        public static final int attr_7f0400cc = 2130968780;
        @AttrRes
        public static final int attr_7f0400cd = 2130968781;
        @AttrRes
        public static final int attr_7f0400ce = 2130968782;
        @AttrRes
        public static final int attr_7f0400cf = 2130968783;
        @AttrRes
        public static final int attr_7f0400d0 = 2130968784;
        @AttrRes
        public static final int attr_7f0400d1 = 2130968785;
        @AttrRes
        public static final int attr_7f0400d2 = 2130968786;
        @AttrRes
        public static final int attr_7f0400d3 = 2130968787;
        @AttrRes
        public static final int attr_7f0400d4 = 2130968788;
        @AttrRes
        public static final int attr_7f0400d5 = 2130968789;
        @AttrRes
        public static final int attr_7f0400d6 = 2130968790;
        @AttrRes
        public static final int attr_7f0400d7 = 2130968791;
        @AttrRes
        public static final int attr_7f0400d8 = 2130968792;
        @AttrRes
        public static final int attr_7f0400d9 = 2130968793;
        @AttrRes
        public static final int attr_7f0400da = 2130968794;
        @AttrRes
        public static final int attr_7f0400db = 2130968795;
        @AttrRes
        public static final int attr_7f0400dc = 2130968796;
        @AttrRes
        public static final int attr_7f0400dd = 2130968797;
        @AttrRes
        public static final int attr_7f0400de = 2130968798;
        @AttrRes
        public static final int attr_7f0400df = 2130968799;
        @AttrRes
        public static final int attr_7f0400e0 = 2130968800;
        @AttrRes
        public static final int attr_7f0400e1 = 2130968801;
        @AttrRes
        public static final int attr_7f0400e2 = 2130968802;
        @AttrRes
        public static final int attr_7f0400e3 = 2130968803;
        @AttrRes
        public static final int attr_7f0400e4 = 2130968804;
        @AttrRes
        public static final int attr_7f0400e5 = 2130968805;
        @AttrRes
        public static final int attr_7f0400e6 = 2130968806;
        @AttrRes
        public static final int attr_7f0400e7 = 2130968807;
        @AttrRes
        public static final int attr_7f0400e8 = 2130968808;
        @AttrRes
        public static final int attr_7f0400e9 = 2130968809;
        @AttrRes
        public static final int attr_7f0400ea = 2130968810;
        @AttrRes
        public static final int attr_7f0400eb = 2130968811;
        @AttrRes
        public static final int attr_7f0400ec = 2130968812;
        @AttrRes
        public static final int attr_7f0400ed = 2130968813;
        @AttrRes
        public static final int attr_7f0400ee = 2130968814;
        @AttrRes
        public static final int attr_7f0400ef = 2130968815;
        @AttrRes
        public static final int attr_7f0400f0 = 2130968816;
        @AttrRes
        public static final int attr_7f0400f1 = 2130968817;
        @AttrRes
        public static final int attr_7f0400f2 = 2130968818;
        @AttrRes
        public static final int attr_7f0400f3 = 2130968819;
        @AttrRes
        public static final int attr_7f0400f4 = 2130968820;
        @AttrRes
        public static final int attr_7f0400f5 = 2130968821;
        @AttrRes
        public static final int attr_7f0400f6 = 2130968822;
        @AttrRes
        public static final int attr_7f0400f7 = 2130968823;
        @AttrRes
        public static final int attr_7f0400f8 = 2130968824;
        @AttrRes
        public static final int attr_7f0400f9 = 2130968825;
        @AttrRes
        public static final int attr_7f0400fa = 2130968826;
        @AttrRes
        public static final int attr_7f0400fb = 2130968827;
        @AttrRes
        public static final int attr_7f0400fc = 2130968828;
        @AttrRes
        public static final int attr_7f0400fd = 2130968829;
        @AttrRes
        public static final int attr_7f0400fe = 2130968830;
        @AttrRes
        public static final int attr_7f0400ff = 2130968831;
        /**
         * Marks the 257th attribute, with value 2130968832 = 2130968577 + 255, and the sequence
         * continues one step per field to the end of the group.
         */
        @AttrRes
        public static final int attr_7f040100 = 2130968832;
        @AttrRes
        public static final int attr_7f040101 = 2130968833;
        @AttrRes
        public static final int attr_7f040102 = 2130968834;
        @AttrRes
        public static final int attr_7f040103 = 2130968835;
        @AttrRes
        public static final int attr_7f040104 = 2130968836;
        @AttrRes
        public static final int attr_7f040105 = 2130968837;
        @AttrRes
        public static final int attr_7f040106 = 2130968838;
        @AttrRes
        public static final int attr_7f040107 = 2130968839;
        @AttrRes
        public static final int attr_7f040108 = 2130968840;
        @AttrRes
        public static final int attr_7f040109 = 2130968841;
        @AttrRes
        public static final int attr_7f04010a = 2130968842;
        @AttrRes
        public static final int attr_7f04010b = 2130968843;
        @AttrRes
        public static final int attr_7f04010c = 2130968844;
        @AttrRes
        public static final int attr_7f04010d = 2130968845;
        @AttrRes
        public static final int attr_7f04010e = 2130968846;
        @AttrRes
        public static final int attr_7f04010f = 2130968847;
        @AttrRes
        public static final int attr_7f040110 = 2130968848;
        @AttrRes
        public static final int attr_7f040111 = 2130968849;
        @AttrRes
        public static final int attr_7f040112 = 2130968850;
        @AttrRes
        public static final int attr_7f040113 = 2130968851;
        @AttrRes
        public static final int attr_7f040114 = 2130968852;
        @AttrRes
        public static final int attr_7f040115 = 2130968853;
        @AttrRes
        public static final int attr_7f040116 = 2130968854;
        @AttrRes
        public static final int attr_7f040117 = 2130968855;
        @AttrRes
        public static final int attr_7f040118 = 2130968856;
        @AttrRes
        public static final int attr_7f040119 = 2130968857;
        @AttrRes
        public static final int attr_7f04011a = 2130968858;
        @AttrRes
        public static final int attr_7f04011b = 2130968859;
        @AttrRes
        public static final int attr_7f04011c = 2130968860;
        @AttrRes
        public static final int attr_7f04011d = 2130968861;
        @AttrRes
        public static final int attr_7f04011e = 2130968862;
        @AttrRes
        public static final int attr_7f04011f = 2130968863;
        @AttrRes
        public static final int attr_7f040120 = 2130968864;
        @AttrRes
        public static final int attr_7f040121 = 2130968865;
        @AttrRes
        public static final int attr_7f040122 = 2130968866;
        @AttrRes
        public static final int attr_7f040123 = 2130968867;
        @AttrRes
        public static final int attr_7f040124 = 2130968868;
        @AttrRes
        public static final int attr_7f040125 = 2130968869;
        @AttrRes
        public static final int attr_7f040126 = 2130968870;
        @AttrRes
        public static final int attr_7f040127 = 2130968871;
        @AttrRes
        public static final int attr_7f040128 = 2130968872;
        @AttrRes
        public static final int attr_7f040129 = 2130968873;
        @AttrRes
        public static final int attr_7f04012a = 2130968874;
        @AttrRes
        public static final int attr_7f04012b = 2130968875;
        @AttrRes
        public static final int attr_7f04012c = 2130968876;
        @AttrRes
        public static final int attr_7f04012d = 2130968877;
        @AttrRes
        public static final int attr_7f04012e = 2130968878;
        @AttrRes
        public static final int attr_7f04012f = 2130968879;
        @AttrRes
        public static final int attr_7f040130 = 2130968880;
        @AttrRes
        public static final int attr_7f040131 = 2130968881;
        @AttrRes
        public static final int attr_7f040132 = 2130968882;
        @AttrRes
        public static final int attr_7f040133 = 2130968883;
        @AttrRes
        public static final int attr_7f040134 = 2130968884;
        @AttrRes
        public static final int attr_7f040135 = 2130968885;
        @AttrRes
        public static final int attr_7f040136 = 2130968886;
        @AttrRes
        public static final int attr_7f040137 = 2130968887;
        @AttrRes
        public static final int attr_7f040138 = 2130968888;
        @AttrRes
        public static final int attr_7f040139 = 2130968889;
        @AttrRes
        public static final int attr_7f04013a = 2130968890;
        @AttrRes
        public static final int attr_7f04013b = 2130968891;
        @AttrRes
        public static final int attr_7f04013c = 2130968892;
        @AttrRes
        public static final int attr_7f04013d = 2130968893;
        @AttrRes
        public static final int attr_7f04013e = 2130968894;
        @AttrRes
        public static final int attr_7f04013f = 2130968895;
        @AttrRes
        public static final int attr_7f040140 = 2130968896;
        @AttrRes
        public static final int attr_7f040141 = 2130968897;
        @AttrRes
        public static final int attr_7f040142 = 2130968898;
        @AttrRes
        public static final int attr_7f040143 = 2130968899;
        @AttrRes
        public static final int attr_7f040144 = 2130968900;
        @AttrRes
        public static final int attr_7f040145 = 2130968901;
        @AttrRes
        public static final int attr_7f040146 = 2130968902;
        @AttrRes
        public static final int attr_7f040147 = 2130968903;
        @AttrRes
        public static final int attr_7f040148 = 2130968904;
        @AttrRes
        public static final int attr_7f040149 = 2130968905;
        @AttrRes
        public static final int attr_7f04014a = 2130968906;
        @AttrRes
        public static final int attr_7f04014b = 2130968907;
        @AttrRes
        public static final int attr_7f04014c = 2130968908;
        @AttrRes
        public static final int attr_7f04014d = 2130968909;
        @AttrRes
        public static final int attr_7f04014e = 2130968910;
        @AttrRes
        public static final int attr_7f04014f = 2130968911;
        @AttrRes
        public static final int attr_7f040150 = 2130968912;
        @AttrRes
        public static final int attr_7f040151 = 2130968913;
        @AttrRes
        public static final int attr_7f040152 = 2130968914;
        @AttrRes
        public static final int attr_7f040153 = 2130968915;
        @AttrRes
        public static final int attr_7f040154 = 2130968916;
        @AttrRes
        public static final int attr_7f040155 = 2130968917;
        @AttrRes
        public static final int attr_7f040156 = 2130968918;
        @AttrRes
        public static final int attr_7f040157 = 2130968919;
        @AttrRes
        public static final int attr_7f040158 = 2130968920;
        @AttrRes
        public static final int attr_7f040159 = 2130968921;
        @AttrRes
        public static final int attr_7f04015a = 2130968922;
        @AttrRes
        public static final int attr_7f04015b = 2130968923;
        @AttrRes
        public static final int attr_7f04015c = 2130968924;
        @AttrRes
        public static final int attr_7f04015d = 2130968925;
        @AttrRes
        public static final int attr_7f04015e = 2130968926;
        @AttrRes
        public static final int attr_7f04015f = 2130968927;
        @AttrRes
        public static final int attr_7f040160 = 2130968928;
        @AttrRes
        public static final int attr_7f040161 = 2130968929;
        @AttrRes
        public static final int attr_7f040162 = 2130968930;
        @AttrRes
        public static final int attr_7f040163 = 2130968931;
        @AttrRes
        public static final int attr_7f040164 = 2130968932;
        @AttrRes
        public static final int attr_7f040165 = 2130968933;
        @AttrRes
        public static final int attr_7f040166 = 2130968934;
        @AttrRes
        public static final int attr_7f040167 = 2130968935;
        @AttrRes
        public static final int attr_7f040168 = 2130968936;
        @AttrRes
        public static final int attr_7f040169 = 2130968937;
        @AttrRes
        public static final int attr_7f04016a = 2130968938;
        @AttrRes
        public static final int attr_7f04016b = 2130968939;
        @AttrRes
        public static final int attr_7f04016c = 2130968940;
        @AttrRes
        public static final int attr_7f04016d = 2130968941;
        @AttrRes
        public static final int attr_7f04016e = 2130968942;
        @AttrRes
        public static final int attr_7f04016f = 2130968943;
        @AttrRes
        public static final int attr_7f040170 = 2130968944;
        @AttrRes
        public static final int attr_7f040171 = 2130968945;
        @AttrRes
        public static final int attr_7f040172 = 2130968946;
        @AttrRes
        public static final int attr_7f040173 = 2130968947;
        @AttrRes
        public static final int attr_7f040174 = 2130968948;
        @AttrRes
        public static final int attr_7f040175 = 2130968949;
        @AttrRes
        public static final int attr_7f040176 = 2130968950;
        @AttrRes
        public static final int attr_7f040177 = 2130968951;
        @AttrRes
        public static final int attr_7f040178 = 2130968952;
        @AttrRes
        public static final int attr_7f040179 = 2130968953;
        @AttrRes
        public static final int attr_7f04017a = 2130968954;
        @AttrRes
        public static final int attr_7f04017b = 2130968955;
        @AttrRes
        public static final int attr_7f04017c = 2130968956;
        @AttrRes
        public static final int attr_7f04017d = 2130968957;
        @AttrRes
        public static final int attr_7f04017e = 2130968958;
        @AttrRes
        public static final int attr_7f04017f = 2130968959;
        @AttrRes
        public static final int attr_7f040180 = 2130968960;
        @AttrRes
        public static final int attr_7f040181 = 2130968961;
        @AttrRes
        public static final int attr_7f040182 = 2130968962;
        @AttrRes
        public static final int attr_7f040183 = 2130968963;
        @AttrRes
        public static final int attr_7f040184 = 2130968964;
        @AttrRes
        public static final int attr_7f040185 = 2130968965;
        @AttrRes
        public static final int attr_7f040186 = 2130968966;
        @AttrRes
        public static final int attr_7f040187 = 2130968967;
        @AttrRes
        public static final int attr_7f040188 = 2130968968;
        @AttrRes
        public static final int attr_7f040189 = 2130968969;
        @AttrRes
        public static final int attr_7f04018a = 2130968970;
        @AttrRes
        public static final int attr_7f04018b = 2130968971;
        @AttrRes
        public static final int attr_7f04018c = 2130968972;
        @AttrRes
        public static final int attr_7f04018d = 2130968973;
        @AttrRes
        public static final int attr_7f04018e = 2130968974;
        @AttrRes
        public static final int attr_7f04018f = 2130968975;
        @AttrRes
        public static final int attr_7f040190 = 2130968976;
        @AttrRes
        public static final int attr_7f040191 = 2130968977;
        @AttrRes
        public static final int attr_7f040192 = 2130968978;
        @AttrRes
        public static final int attr_7f040193 = 2130968979;
        @AttrRes
        public static final int attr_7f040194 = 2130968980;
        @AttrRes
        public static final int attr_7f040195 = 2130968981;
        @AttrRes
        public static final int attr_7f040196 = 2130968982;
        @AttrRes
        public static final int attr_7f040197 = 2130968983;
        @AttrRes
        public static final int attr_7f040198 = 2130968984;
        @AttrRes
        public static final int attr_7f040199 = 2130968985;
        @AttrRes
        public static final int attr_7f04019a = 2130968986;
        @AttrRes
        public static final int attr_7f04019b = 2130968987;
        @AttrRes
        public static final int attr_7f04019c = 2130968988;
        @AttrRes
        public static final int attr_7f04019d = 2130968989;
        @AttrRes
        public static final int attr_7f04019e = 2130968990;
        @AttrRes
        public static final int attr_7f04019f = 2130968991;
        @AttrRes
        public static final int attr_7f0401a0 = 2130968992;
        @AttrRes
        public static final int attr_7f0401a1 = 2130968993;
        @AttrRes
        public static final int attr_7f0401a2 = 2130968994;
        @AttrRes
        public static final int attr_7f0401a3 = 2130968995;
        @AttrRes
        public static final int attr_7f0401a4 = 2130968996;
        /**
         * Last attribute value, 2130968997, which stays below the boolean range that starts at
         * 2131034113, so the attribute and boolean groups do not collide.
         */
        @AttrRes
        public static final int attr_7f0401a5 = 2130968997;
    }
}
