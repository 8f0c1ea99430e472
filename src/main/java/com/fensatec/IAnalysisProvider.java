/*
 * Plugin contract for analysis backends, which receive numbered events with JSON parameters and
 * callbacks for showing and playing ad videos.
 */
package com.fensatec;

import com.fensatec.broadcast.IFNPlugin;

import org.json.JSONObject;

public interface IAnalysisProvider extends IFNPlugin {
  void onLogEvent(int eventId, JSONObject params);

  void onADVideoButtonShow(String adType);

  void onADVideoPlayStart(String adId, String adType);

  void onADVideoPlayComplete(String adId, String adType);
}
