/*
 * Receives network callbacks and forwards them to a CxResponseListener, filtering JSON responses
 * through the app's "info" configuration first. process hands every response to the listener's
 * process method, then for a JSONResponse stores the server time and calls handleResponse only
 * when handleInfoConfig returns true; HTTPGetResponse and String responses go straight to
 * handleResponse. Streaming responses are parsed and delivered on the UI thread, which needs the
 * context to be an Activity. Errors pass through unchanged.
 */
package com.brivibex.meltano;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.brivibex.meltano.constants.ActionCode;
import com.brivibex.meltano.constants.CxConstants;
import com.brivibex.network.ConnectionRequest;
import com.brivibex.network.HTTPGetResponse;
import com.brivibex.network.ResponseListener;
import com.brivibex.network.StreamingResponse;
import com.brivibex.parser.JSONResponse;
import com.brivibex.parser.MSFConfig;
import com.brivibex.util.logger.MSFLog;
import com.brivibex.util.operation.StringStuff;

import java.util.Hashtable;

public class ResponseHandler implements CxConstants, ResponseListener{
  private Context context;
  private CxResponseListener responseListener;
  
  /**
   * Parses a streaming response string in the background and hands it to the listener; any
   * exception is printed, not rethrown.
   */
  private class CxPairsAsyncTask extends AsyncTask<Object, Void, Void>{

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Object... params) {
      String responseAsString = (String) params[0];
      try{
        StreamingResponse streamingResponse = new StreamingResponse(responseAsString);
        responseListener.handleStreamingResponse(streamingResponse);
      } catch(Exception e){
        e.printStackTrace();
      }
      return null;
    }
    
  }
  
  public ResponseHandler(Context context, 
      CxResponseListener responseListener) {
    super();
    this.context = context;
    this.responseListener = responseListener;
    }
  
  /**
   * Returns true when the response needs no info handling, letting process call handleResponse;
   * false means a listener callback already received the response, or an exception occurred.
   */
  private boolean handleInfoConfig(JSONResponse response){
    try{
      if(!MSFConfig.getConfigHashtable().containsKey("info")){
        // The "info" config is requested once if not cached; if it is still absent, a non-empty
        // info message is shown with action code 50 and an empty one lets the response through.
        MSFConfig.getParam(context, "info");
        
        if(!MSFConfig.getConfigHashtable().containsKey("info")){
          String msg = response.getInfoMsg();
          if(msg == null || msg.equals("")){
            return true;
          } else {
            responseListener.infoDialog(50, msg,response);
            return false;
          }
        } 
      }
      
      Hashtable configHastable = (Hashtable) MSFConfig.getParam(context, "info", "config");
      // The config maps each info ID to a table whose "action" entry is a numeric string.
      if(configHastable.containsKey(response.getInfoID())){
        Hashtable infoMsgsHashtable =  (Hashtable)configHastable.get(response.getInfoID());
        String msg = response.getInfoMsg();
        // if server not send infomsg then get infomsg from labels
        if(msg == null || msg.equalsIgnoreCase("")){
          // The label map is keyed by info ID, so a label can supply the text; formatStr is
          // applied only to a non-null message.
          msg = CxStringReader.getLabelMap(context).get(response.getInfoID());
        }
        if(msg != null){
          msg = StringStuff.formatStr(msg);
        }
        // A missing or non-numeric action makes parseInt throw; the catch below then returns false
        // and handleResponse is not called.
        int actionType  = Integer.parseInt((String) infoMsgsHashtable.get("action"));
        MSFLog.msg("Final Response InfoID==>" +  response.getInfoID() 
            +"  msg==>" + msg + " ActionCode==>" + actionType
            + " SvcGroup==>" + response.getServiceGroup()
            + " SvcName==>" + response.getServiceName());  
        
        // The session timeout, message-in-screen, exit and reset-and-exit codes each go to their own
        // callback. Any other code shows an info dialog.
        if(actionType == ActionCode.ACT_CODE_SESSION_TIMEOUT){
          responseListener.handleInvalidSession(msg, actionType, response);
        }else if(ActionCode.ACT_CODE_MSG_IN_SCREEN == actionType){
          responseListener.showMessageOnScreen(actionType, msg, response);
        } else if(ActionCode.ACT_CODE_EXIT == actionType){
          responseListener.exitApp(msg, actionType, response);
        } else if(ActionCode.ACT_CODE_RESET_AND_EXIT == actionType){
          responseListener.resetAndExitApp(msg, actionType, response);
        }
        else {
          responseListener.infoDialog(actionType, msg,response);
        }
        return false;
      } else{
        // An unknown info ID falls back to the same rule as a missing config: empty message passes
        // through, otherwise action code 50.
        MSFLog.msg("Final Response Info ID "
            +  response.getInfoID() + " not exists " );
        String msg = response.getInfoMsg();
        if(msg == null || msg.equals("")){
          return true;
        } else {
          responseListener.infoDialog(50, msg,response);
          return false;
        }
      }
    } catch(Exception e){
      e.printStackTrace();
    }
    // Reached only after an exception, which blocks handleResponse.
    return false;
  }
  
  private void handleServerTime(JSONResponse response){
    if(response.getServerTime() != null){
      // The time is stored as a long; a non-numeric value throws NumberFormatException out of
      // process, after listener.process has already run.
      AppCache.getInstance(context).put("SERVER_TIME", Long.parseLong(response.getServerTime()));
    }
  }
  
  @Override
  public void handleError(int responseStatus, String responseAsString,
      Object e, ConnectionRequest currentReq) {    
    responseListener.handleError(responseStatus, responseAsString, e, currentReq);
  }

  @Override
  public void handleStreamingResponse(final Object response) {
    ((Activity)context).runOnUiThread(new Runnable() {
      
      @Override
      public void run() {
        
        // The parsing runs on the UI thread here, unlike CxPairsAsyncTask, so the listener can
        // touch views directly.
        String responseAsString = (String) response;
        StreamingResponse streamingResponse = new StreamingResponse(responseAsString);
        responseListener.handleStreamingResponse(streamingResponse);
        
      }
    });        
  }

  @Override
  public void process(Object response) {
    // Runs for every response type before any filtering, including JSON responses that
    // handleInfoConfig later stops.
    responseListener.process(response);
    if(response instanceof JSONResponse){
      JSONResponse jsonResponse = (JSONResponse)response;
      handleServerTime(jsonResponse);
      
      // Only a true result continues to normal handling; false means a dialog or exit callback
      // took over.
      if(handleInfoConfig(jsonResponse)){
        responseListener.handleResponse(jsonResponse);
      }
    } else if(response instanceof HTTPGetResponse){
      responseListener.handleResponse(response);
    } else if(response instanceof java.lang.String){
      responseListener.handleResponse(response);
    }
  }
  
}
