// Stand-in for Google Mobile Ads' InitializationStatus (the app names it wo); it carries nothing.
package app.core;

public class wo {
}
