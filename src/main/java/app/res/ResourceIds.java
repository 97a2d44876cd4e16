/*
 * Holds only static data for other code to read: int constants under one- and two-character names,
 * and int arrays, one of which is filled in a static block. The class has no methods, so nothing
 * here reads or changes these fields. Many constants share a value, so a value alone does not tell
 * which name it came from.
 */
package app.res;

/**
 * Being final, the class cannot be extended; it declares no constructor, so Java gives it a
 * default public one.
 */
public final class ResourceIds {

    /**
     * The int fields are compile-time constants, so javac copies their values into the classes
     * that use them; after one is changed, each such class must be recompiled or it keeps the old
     * number.
     */
    public static final int A = 11;
    /**
     * Names ending in 0 do not form one sequence: A0 to D0 are 3 to 6, F0 and G0 are 0 and 1, I0
     * to K0 are 0 to 2, M0 to Z0 are 0 to 13, a0 to v0 are 19 to 41 with 38 skipped between s0 and
     * t0, and x0 to z0 are 0 to 2.
     */
    public static final int A0 = 3;
    /**
     * A1 to O1 rise by one from 2 to 16, then P1 and Q1 jump to 19 and 20.
     */
    public static final int A1 = 2;
    /**
     * Names ending in 2 restart at 0 or 1 several times, for instance D2, E2 and F2 are 0, 1 and 2
     * and L2 to V2 are 0 to 10, so the same small numbers recur under many names.
     */
    public static final int A2 = 1;
    /**
     * A3 to F3 are 5 to 10, G3 is 12 and H3 is 14, while W3 to Z3 later hold 11 to 14, so G3
     * equals X3 and H3 equals Z3.
     */
    public static final int A3 = 5;
    /**
     * A4 to N4 run 41 to 54, then O4 to V4 run 57 to 64; no name ending in 4 holds 55 or 56.
     */
    public static final int A4 = 41;
    public static final int B = 12;
    public static final int B0 = 4;
    public static final int B1 = 3;
    public static final int B2 = 2;
    public static final int B3 = 6;
    public static final int B4 = 42;
    public static final int C = 13;
    public static final int C0 = 5;
    public static final int C1 = 4;
    public static final int C3 = 7;
    public static final int C4 = 43;
    public static final int D = 14;
    public static final int D0 = 6;
    public static final int D1 = 5;
    public static final int D2 = 0;
    public static final int D3 = 8;
    public static final int D4 = 44;
    public static final int E = 15;
    public static final int E1 = 6;
    public static final int E2 = 1;
    public static final int E3 = 9;
    public static final int E4 = 45;
    public static final int F = 16;
    public static final int F0 = 0;
    public static final int F1 = 7;
    public static final int F2 = 2;
    public static final int F3 = 10;
    public static final int F4 = 46;
    public static final int G0 = 1;
    public static final int G1 = 8;
    public static final int G3 = 12;
    public static final int G4 = 47;
    /**
     * H to Z run 0 to 18 in letter order and so overlap A to F, which hold 11 to 16: A and S are
     * both 11, and F and X are both 16.
     */
    public static final int H = 0;
    public static final int H1 = 9;
    public static final int H2 = 0;
    public static final int H3 = 14;
    public static final int H4 = 48;
    public static final int I = 1;
    public static final int I0 = 0;
    public static final int I1 = 10;
    public static final int I2 = 1;
    public static final int I4 = 49;
    public static final int J = 2;
    public static final int J0 = 1;
    public static final int J1 = 11;
    public static final int J2 = 2;
    public static final int J3 = 0;
    public static final int J4 = 50;
    public static final int K = 3;
    public static final int K0 = 2;
    public static final int K1 = 12;
    public static final int K4 = 51;
    public static final int L = 4;
    public static final int L1 = 13;
    public static final int L2 = 0;
    public static final int L3 = 0;
    public static final int L4 = 52;
    public static final int M = 5;
    public static final int M0 = 0;
    public static final int M1 = 14;
    public static final int M2 = 1;
    public static final int M3 = 1;
    public static final int M4 = 53;
    public static final int N = 6;
    public static final int N0 = 1;
    public static final int N1 = 15;
    public static final int N2 = 2;
    public static final int N3 = 2;
    public static final int N4 = 54;
    public static final int O = 7;
    public static final int O0 = 2;
    public static final int O1 = 16;
    public static final int O2 = 3;
    public static final int O3 = 3;
    public static final int O4 = 57;
    public static final int P = 8;
    public static final int P0 = 3;
    public static final int P1 = 19;
    public static final int P2 = 4;
    public static final int P3 = 4;
    public static final int P4 = 58;
    public static final int Q = 9;
    public static final int Q0 = 4;
    public static final int Q1 = 20;
    public static final int Q2 = 5;
    public static final int Q3 = 5;
    public static final int Q4 = 59;
    public static final int R = 10;
    public static final int R0 = 5;
    public static final int R2 = 6;
    public static final int R3 = 6;
    public static final int R4 = 60;
    public static final int S = 11;
    public static final int S0 = 6;
    public static final int S1 = 0;
    public static final int S2 = 7;
    public static final int S3 = 7;
    public static final int S4 = 61;
    public static final int T = 12;
    public static final int T0 = 7;
    public static final int T1 = 1;
    public static final int T2 = 8;
    public static final int T3 = 8;
    public static final int T4 = 62;
    public static final int U = 13;
    public static final int U0 = 8;
    public static final int U1 = 2;
    public static final int U2 = 9;
    public static final int U3 = 9;
    public static final int U4 = 63;
    public static final int V = 14;
    public static final int V0 = 9;
    public static final int V2 = 10;
    public static final int V3 = 10;
    public static final int V4 = 64;
    public static final int W = 15;
    public static final int W0 = 10;
    public static final int W1 = 1;
    public static final int W3 = 11;
    public static final int X = 16;
    public static final int X0 = 11;
    public static final int X1 = 2;
    public static final int X2 = 0;
    public static final int X3 = 12;
    /**
     * X4, Y4 and Z4 restart at 0, 1 and 2, and a4 to z4 then run 15 to 40, ending one below A4's
     * 41.
     */
    public static final int X4 = 0;
    public static final int Y = 17;
    public static final int Y0 = 12;
    public static final int Y1 = 3;
    public static final int Y3 = 13;
    public static final int Y4 = 1;
    public static final int Z = 18;
    public static final int Z0 = 13;
    public static final int Z1 = 4;
    public static final int Z2 = 0;
    public static final int Z3 = 14;
    public static final int Z4 = 2;
    public static final int a0 = 19;
    /**
     * a1 to f1 run 14 to 19, so a1 matches M1 at 14 and f1 matches P1 at 19.
     */
    public static final int a1 = 14;
    public static final int a2 = 6;
    public static final int a4 = 15;
    /**
     * Lower-case single letters restart several times: b to i are 0 to 7, k and l are 0 and 1, n
     * is 0, and p to z are 0 to 10.
     */
    public static final int b = 0;
    public static final int b0 = 20;
    public static final int b1 = 15;
    public static final int b2 = 7;
    /**
     * Names ending in 3 restart at 0 in three places here: b3 to k3 are 0 to 9, m3 to t3 are 0 to
     * 7, and v3 to z3 are 0 to 4; J3 and L3 are 0 as well.
     */
    public static final int b3 = 0;
    public static final int b4 = 16;
    public static final int c = 1;
    public static final int c0 = 21;
    public static final int c1 = 16;
    public static final int c2 = 8;
    public static final int c3 = 1;
    public static final int c4 = 17;
    public static final int d = 2;
    public static final int d0 = 22;
    public static final int d1 = 17;
    public static final int d2 = 9;
    public static final int d3 = 2;
    public static final int d4 = 18;
    public static final int e = 3;
    public static final int e0 = 23;
    public static final int e1 = 18;
    public static final int e3 = 3;
    public static final int e4 = 19;
    public static final int f = 4;
    public static final int f0 = 24;
    public static final int f1 = 19;
    public static final int f2 = 0;
    public static final int f3 = 4;
    public static final int f4 = 20;
    public static final int g = 5;
    public static final int g0 = 25;
    public static final int g2 = 1;
    public static final int g3 = 5;
    public static final int g4 = 21;
    public static final int h = 6;
    public static final int h0 = 26;
    public static final int h1 = 0;
    public static final int h2 = 2;
    public static final int h3 = 6;
    public static final int h4 = 22;
    public static final int i = 7;
    public static final int i0 = 27;
    public static final int i1 = 1;
    public static final int i2 = 3;
    public static final int i3 = 7;
    public static final int i4 = 23;
    public static final int j0 = 28;
    public static final int j2 = 4;
    public static final int j3 = 8;
    public static final int j4 = 24;
    public static final int k = 0;
    public static final int k0 = 29;
    public static final int k1 = 0;
    public static final int k2 = 5;
    public static final int k3 = 9;
    public static final int k4 = 25;
    public static final int l = 1;
    public static final int l0 = 30;
    public static final int l1 = 1;
    public static final int l2 = 6;
    public static final int l4 = 26;
    public static final int m0 = 31;
    public static final int m2 = 7;
    public static final int m3 = 0;
    public static final int m4 = 27;
    public static final int n = 0;
    public static final int n0 = 32;
    public static final int n1 = 0;
    public static final int n2 = 8;
    public static final int n3 = 1;
    public static final int n4 = 28;
    public static final int o0 = 33;
    public static final int o2 = 9;
    public static final int o3 = 2;
    public static final int o4 = 29;
    public static final int p = 0;
    public static final int p0 = 34;
    public static final int p1 = 0;
    public static final int p3 = 3;
    public static final int p4 = 30;
    public static final int q = 1;
    public static final int q0 = 35;
    public static final int q1 = 1;
    public static final int q2 = 0;
    public static final int q3 = 4;
    public static final int q4 = 31;
    public static final int r = 2;
    public static final int r0 = 36;
    public static final int r2 = 1;
    public static final int r3 = 5;
    public static final int r4 = 32;
    public static final int s = 3;
    public static final int s0 = 37;
    public static final int s1 = 0;
    public static final int s3 = 6;
    public static final int s4 = 33;
    public static final int t = 4;
    public static final int t0 = 39;
    public static final int t1 = 1;
    public static final int t2 = 0;
    public static final int t3 = 7;
    public static final int t4 = 34;
    public static final int u = 5;
    public static final int u0 = 40;
    public static final int u1 = 2;
    public static final int u2 = 1;
    public static final int u4 = 35;
    public static final int v = 6;
    public static final int v0 = 41;
    public static final int v3 = 0;
    public static final int v4 = 36;
    public static final int w = 7;
    public static final int w1 = 0;
    public static final int w2 = 0;
    public static final int w3 = 1;
    public static final int w4 = 37;
    public static final int x = 8;
    public static final int x0 = 0;
    public static final int x2 = 1;
    public static final int x3 = 2;
    public static final int x4 = 38;
    public static final int y = 9;
    public static final int y0 = 1;
    public static final int y1 = 0;
    public static final int y3 = 3;
    public static final int y4 = 39;
    public static final int z = 10;
    public static final int z0 = 2;
    public static final int z1 = 1;
    public static final int z2 = 0;
    public static final int z3 = 4;
    public static final int z4 = 40;
    /**
     * A blank final must be assigned exactly once before class initialization ends; the static
     * block below does so, and removing or repeating that assignment makes the class fail to
     * compile.
     */
    public static final int[] a;

    static {
        // Static blocks and static field initializers run in the order they appear when the class
        // is first initialized, so a is set before j and the arrays after it; none of them reads
        // another, so that order does not change their contents.
        int[] values = new int[]{16842964, 16843919, 16844096, 2130968922, 2130968943, 2130969164, 2130969165,
                2130969459};
        a = values;
    }

    /**
     * Every array here lists its values in strictly ascending order, for example j holds
     * 2130969161 then 2130969162; inserting an entry shifts the index of each later element in
     * that array.
     */
    public static final int[] j = new int[]{2130969161, 2130969162};
    /**
     * Array fields use names the int constants leave free, such as j, m, o and G; Java forbids two
     * fields with one name in a class, so a new constant cannot take any of these names.
     */
    public static final int[] m = new int[]{2130969063};
    /**
     * o ends with 2130969381 and 2130969384, the same two values that make up v2 and that also
     * appear in G, x1 and K3.
     */
    public static final int[] o = new int[]{16843039, 16843840, 2130968656, 2130968669, 2130968670, 2130968671,
            2130968672, 2130968673, 2130968675, 2130968676, 2130968677, 2130969004, 2130969290, 2130969292, 2130969293,
            2130969296, 2130969381, 2130969384};
    public static final int[] G = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
            2130968737, 2130968738, 2130968741, 2130968742, 2130968744, 2130968745, 2130968746, 2130968748, 2130968749,
            2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968759, 2130968760, 2130968761, 2130968763,
            2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968934, 2130969018,
            2130969032, 2130969036, 2130969355, 2130969381, 2130969384, 2130969411, 2130969540, 2130969549};
    public static final int[] w0 = new int[]{2130968736, 2130968755, 2130968756, 2130968757, 2130969376, 2130969427,
            2130969428};
    public static final int[] E0 = new int[]{2130968774, 2130968777};
    public static final int[] H0 = new int[]{2130968775, 2130969210, 2130969377};
    public static final int[] L0 = new int[]{2130968797, 2130968798, 2130968848, 2130968945, 2130968946, 2130968947,
            2130968948, 2130968949, 2130968950, 2130968951, 2130968954, 2130969000, 2130969221, 2130969362, 2130969364,
            2130969460, 2130969575, 2130969577, 2130969578, 2130969588};
    public static final int[] g1 = new int[]{2130969099, 2130969100};
    public static final int[] j1 = new int[]{2130968667, 2130968668};
    /**
     * m1 holds one value, 2130968667, which is also the first element of j1; with a single element
     * only index 0 is valid, and any other index throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] m1 = new int[]{2130968667};
    public static final int[] o1 = new int[]{2130969077, 2130969168};
    public static final int[] r1 = new int[]{16843017, 16843264, 2130969001};
    public static final int[] v1 = new int[]{16843296};
    public static final int[] x1 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968656,
            2130968657, 2130968858, 2130968922, 2130969031, 2130969033, 2130969034, 2130969035, 2130969037, 2130969038,
            2130969355, 2130969381, 2130969384, 2130969461, 2130969462};
    /**
     * R1 shares 2130969376 and 2130969428 with w0 but starts with 2130968735, which w0 does not
     * contain.
     */
    public static final int[] R1 = new int[]{2130968735, 2130969376, 2130969428};
    public static final int[] V1 = new int[]{16843277, 2130968883, 2130968884, 2130968885, 2130968886, 2130969277,
            2130969339, 2130969650, 2130969651, 2130969652};
    public static final int[] e2 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969061, 2130969070,
            2130969071, 2130969078, 2130969079, 2130969083};
    /**
     * p2 and s2 hold the same two values, but each new int[] expression creates its own array, so
     * writing into one never changes the other.
     */
    public static final int[] p2 = new int[]{2130968712, 2130969621};
    public static final int[] s2 = new int[]{2130968712, 2130969621};
    public static final int[] v2 = new int[]{2130969381, 2130969384};
    /**
     * y2 and C2 differ only in their first element, 16843958 against 16842804.
     */
    public static final int[] y2 = new int[]{16843958, 16844159, 2130969167};
    public static final int[] C2 = new int[]{16842804, 16844159, 2130969167};
    public static final int[] G2 = new int[]{2130969271, 2130969466, 2130969576};
    public static final int[] K2 = new int[]{2130968656, 2130968922, 2130969060, 2130969065, 2130969066, 2130969069,
            2130969081, 2130969082, 2130969083, 2130969090, 2130969225};
    /**
     * W2's single value is also the middle element of H0.
     */
    public static final int[] W2 = new int[]{2130969210};
    public static final int[] Y2 = new int[]{2130968674};
    public static final int[] a3 = new int[]{2130968853, 2130968854, 2130968855, 2130968856, 2130968857, 2130968859,
            2130968860, 2130968861, 2130968862, 2130968863};
    public static final int[] l3 = new int[]{16843039, 2130968612, 2130968630, 2130968653, 2130968656, 2130968657,
            2130968922, 2130969216};
    public static final int[] u3 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
            16843106, 16843107, 16843108, 16843692, 16844165, 2130968989, 2130968998, 2130969510, 2130969544};
    public static final int[] I3 = new int[]{2130969542};
    /**
     * K3 is the largest array, with 65 elements at indexes 0 to 64.
     */
    public static final int[] K3 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968687, 2130968688,
            2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697,
            2130968864, 2130968865, 2130968866, 2130968867, 2130968868, 2130968869, 2130968926, 2130968927, 2130968928,
            2130968929, 2130968930, 2130968931, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940,
            2130968941, 2130968944, 2130969011, 2130969012, 2130969013, 2130969014, 2130969023, 2130969024, 2130969025,
            2130969026, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969313, 2130969314, 2130969315,
            2130969325, 2130969326, 2130969327, 2130969381, 2130969384, 2130969447, 2130969448, 2130969449, 2130969450,
            2130969451, 2130969470, 2130969471, 2130969472};
    /**
     * Like every other array here, W4 is created once, when the class is first initialized, in the
     * order the fields appear.
     */
    public static final int[] W4 = new int[]{16842804, 2130968932, 2130968933};
}
