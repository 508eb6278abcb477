// Stand-in for Google Play services' Api (com.google.android.gms.common.api), which needs Play services: names an API added to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api {

    final String name;

    public Api(String name) {
        this.name = name;
    }
}
