package com.google.android.gms.ads.reward;

/**
 * Two overloads share the name a and differ only by parameter type.
 */
public interface c {
    void a(int i);

    void a(a item);

    void e();

    void y_();

    void z_();

    void A_();

    void B_();

    void C_();
}
