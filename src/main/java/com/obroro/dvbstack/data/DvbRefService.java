/*
 * Plain holder for a referenced service's network, transport stream and service IDs plus its
 * service and provider names, with only a toString for display.
 */
package com.obroro.dvbstack.data;

public class DvbRefService{
    public int orgNetId;
    public int tsId;
    public int refServiceId;
    String serviceName;
    String providerName;

    @Override
    public String toString() {
        return "DvbRefService{" +
                "orgNetId=" + orgNetId +
                ", tsId=" + tsId +
                ", refServiceId=" + refServiceId +
                ", serviceName='" + serviceName + '\'' +
                ", providerName='" + providerName + '\'' +
                '}';
    }
}
