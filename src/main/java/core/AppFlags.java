package core;

/**
 * The splash's flags (MyApp.appFlags): the eight switches of a "FireClass" record of the remote
 * config, in the order of the splash's defaults. The config names them flag1 .. flag8; nothing in
 * the program reads them yet.
 */
public class AppFlags {

    public boolean flag1;
    public boolean flag2;
    public boolean flag3;
    public boolean flag4;
    public boolean flag5;
    public boolean flag6;
    public boolean flag7;
    public boolean flag8;

    public AppFlags() {
    }

    public AppFlags(boolean flag1, boolean flag2, boolean flag3, boolean flag4,
                    boolean flag5, boolean flag6, boolean flag7, boolean flag8) {
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.flag5 = flag5;
        this.flag6 = flag6;
        this.flag7 = flag7;
        this.flag8 = flag8;
    }
}
