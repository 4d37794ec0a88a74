/*
 * Mutable holder of eight float readings, each with a plain getter and setter that neither
 * validates nor derives anything, so whatever a caller stores is returned as is.
 */
package com.bit.rfid.api.v2.model;

public class PmModel {
    /**
     * Every field defaults to 0.0f, so a getter on a field never set returns zero rather than
     * signalling absence; each G-suffixed field is stored apart from its unsuffixed counterpart
     * and no code here keeps them in step.
     */
    private float pm2d5,pm10,wendu,shidu,pm1d0,pm2d5G,pm10G,pm1d0G;

    public float getPm2d5() {
        return pm2d5;
    }

    public void setPm2d5(float pm2d5) {
        this.pm2d5 = pm2d5;
    }

    public float getPm10() {
        return pm10;
    }

    public void setPm10(float pm10) {
        this.pm10 = pm10;
    }

    public float getWendu() {
        return wendu;
    }

    public void setWendu(float wendu) {
        this.wendu = wendu;
    }

    public float getShidu() {
        return shidu;
    }

    public void setShidu(float shidu) {
        this.shidu = shidu;
    }

    public float getPm1d0() {
        return pm1d0;
    }

    public void setPm1d0(float pm1d0) {
        this.pm1d0 = pm1d0;
    }

    public float getPm2d5G() {
        return pm2d5G;
    }

    public void setPm2d5G(float pm2d5G) {
        this.pm2d5G = pm2d5G;
    }

    public float getPm10G() {
        return pm10G;
    }

    public void setPm10G(float pm10G) {
        this.pm10G = pm10G;
    }

    public float getPm1d0G() {
        return pm1d0G;
    }

    public void setPm1d0G(float pm1d0G) {
        this.pm1d0G = pm1d0G;
    }
}
