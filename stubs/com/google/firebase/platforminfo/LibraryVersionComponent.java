// Stand-in for Firebase common's LibraryVersionComponent (its real jar stays out, since its
// registrar's members exist only under shrunk names): only the extractor type.
package com.google.firebase.platforminfo;

public class LibraryVersionComponent {

    public interface VersionExtractor<T> {
        String extract(T context);
    }
}
