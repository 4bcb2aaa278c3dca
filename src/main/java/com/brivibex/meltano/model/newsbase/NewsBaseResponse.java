/*
 * Holds the news service reply as a list of NewsList items and converts it between JSON and
 * objects. fromJSON replaces the list only when "newsList" is present, building each item from a
 * JSON object through NewsList.fromJSON. toJSONObject writes the list back under the same key.
 */
package com.brivibex.meltano.model.newsbase;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <B>Response Object for NewsBase</B>
 * support for getting news
 */

public class NewsBaseResponse implements MSFReqModel, MSFResModel {

    private List<NewsList> newsList=new ArrayList();

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) throws JSONException {
        // When "newsList" is missing, the current list is kept: the empty default or whatever
        // setNewsList stored.
        if(jsonObject.has("newsList")){
            JSONArray jsonArray=jsonObject.getJSONArray("newsList");
            newsList = new ArrayList<>(jsonArray.length());
            Object newsListObject;
            for (int i=0; i<jsonArray.length(); i++) {
                newsListObject=jsonArray.get(i);
                if(newsListObject instanceof JSONObject){
                    NewsList newsListModel=new NewsList();
                    newsListModel.fromJSON((JSONObject) newsListObject);
                    newsList.add(newsListModel);
                }else{
                    // An element that is not a JSON object is cast to NewsList, so a string or
                    // number element raises ClassCastException and stops parsing.
                    newsList.add((NewsList) newsListObject);
                }
            }
        }
        return this;
    }

    /**
    * newsList
    * AutoSerializableObject [NewsList]
    */
    public List<NewsList> getNewsList() {
        return newsList;
    }

    /**
    * newsList
    * AutoSerializableObject [NewsList]
    */
    public void setNewsList(List<NewsList> newsList) {
        this.newsList = newsList;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray=new JSONArray();
        Object newsListObject;
        for (Object newsListModelObject : newsList) {
            newsListObject=newsListModelObject;
            // Items that implement MSFReqModel are written through their own toJSONObject; any
            // other element is put into the array unchanged.
            if(newsListObject instanceof MSFReqModel){
                newsListObject=((MSFReqModel)newsListObject).toJSONObject();
            }
            jsonArray.put(newsListObject);
        }
        // An empty list still writes "newsList": [].
        jsonObject.put("newsList",jsonArray);
        return jsonObject;
    }
}
