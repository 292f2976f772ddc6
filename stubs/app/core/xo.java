// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (the app names it xo).
package app.core;

public interface xo {

    /** onInitializationComplete(status) */
    void a(wo status);
}
