package com.fensatec.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One entry of the firebaseEvts array of the event configuration (EventHelp.eventInit).
 */
public class FirebaseEventBean implements Serializable {

    public FirebaseEventBean(JSONObject data) {
    }
}
