// Stand-in for Google Play services' AutocompleteFilter (com.google.android.gms.location.places).
// The only caller passes null (no filter), so the stand-in has no settings.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {

    private AutocompleteFilter() {
    }
}
