/*
 * Records one change to a counted product: scene, type, id, change kind, counts before, changed
 * and after, and a reason, plus optional event type and feature strings. It renders the record
 * either as a log line or as a JSONObject.
 */
package com.fensatec.analysis;

import org.json.JSONException;
import org.json.JSONObject;

public class FNResourceChange {
  public String Scene;
  public String ProductType;
  public String ProductId;
  public String ChangeType;
  public long BeforeNum;
  public long ChangeNum;
  public long AfterNum;
  public String Reason;
  /**
   * These two default to the empty string, so the eight-argument constructor still yields "" for
   * event_type and product_feature rather than null.
   */
  public String EventType = "";
  public String ProductFeature = "";

  /**
   * The counts are stored as given; nothing checks that beforeNum plus changeNum equals afterNum.
   */
  public FNResourceChange(String scene, String productType, String productId, String changeType,
      long beforeNum, long changeNum, long afterNum, String reason) {
    this.Scene = scene;
    this.ProductType = productType;
    this.ProductId = productId;
    this.ChangeType = changeType;
    this.BeforeNum = beforeNum;
    this.ChangeNum = changeNum;
    this.AfterNum = afterNum;
    this.Reason = reason;
  }

  public FNResourceChange(String scene, String productType, String productId, String changeType, long beforeNum, long changeNum, long afterNum, String reason,String eventType,String productFeature) {
    this.Scene = scene;
    this.ProductType = productType;
    this.ProductId = productId;
    this.ChangeType = changeType;
    this.BeforeNum = beforeNum;
    this.ChangeNum = changeNum;
    this.AfterNum = afterNum;
    this.Reason = reason;
    this.ProductFeature = productFeature;
    this.EventType = eventType;

  }

  @Override
  public String toString() {
    return String.format(
        "Scene:%s, ProductType:%s, ProductId:%s, ChangeType:%s, BeforeNum:%d, ChangeNum:%d, AfterNum:%d, Reason:%s EventType:%s ProductFeature:%s\n",
        this.Scene, this.ProductType, this.ProductId,
        this.ChangeType, this.BeforeNum, this.ChangeNum, this.AfterNum, this.Reason,this.EventType,this.ProductFeature);
  }

  public JSONObject toJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("scene", this.Scene);
      jsonObject.put("product_type", this.ProductType);
      jsonObject.put("product_id", this.ProductId);
      jsonObject.put("change_type", this.ChangeType);
      jsonObject.put("product_cnt_before", this.BeforeNum);
      // ChangeNum is written under product_cnt, between the before and after keys: before 100,
      // change 20, after 120 gives product_cnt_before 100, product_cnt 20, product_cnt_after 120.
      jsonObject.put("product_cnt", this.ChangeNum);
      jsonObject.put("product_cnt_after", this.AfterNum);
      jsonObject.put("reason", this.Reason);
      jsonObject.put("event_type", this.EventType);
      jsonObject.put("product_feature", this.ProductFeature);

    } catch (JSONException e) {
      // A failed put is only printed; the keys put before it stay in the returned object.
      e.printStackTrace();
    }
    return jsonObject;
  }
}
