package com.bytedance.msdk.api.v2.ad.custom.bean;

/** Stand-in for the mediation SDK, the host that loads this adapter: only the members the adapter calls. */
public class GMCustomInitConfig {
}
