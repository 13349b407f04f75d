// Stand-in for the ads SDK's listener (not served here), with the callbacks the fragments override
// under the names they use. The stand-in AdView never calls them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void w() {
    }
}
