// Stand-in for the SDK's control-flow anchors (not served by any registry): values for which every
// guarded branch of DisplayUtil takes its normal path.
package com.ali.sec.minos.J2J;

public class CFOAnchor_182718401_53691748 {
    public static final int cfoAnchor_118 = 1;
    public static final int cfoAnchor_68 = 1;
    public static final int cfoAnchor_29 = 1;
    public static final int cfoAnchor_45 = 1;
    public static final int cfoAnchor_24 = 1;
    public static final int cfoAnchor_67 = 1;
}
