/*
 * Bridges JavaScript on a WebView page to native code. The page calls showToast or setLocation.
 * setLocation packs its five string arguments into a MapLocationBean and posts it as a Message to
 * an internal Handler. The Handler then passes the bean to the registered callback on the
 * Handler's thread rather than on the JavaScript bridge thread.
 */
package com.dalvetec.worker.interfaces;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.dalvetec.worker.domain.MapLocationBean;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;

public class AndroidSetLocationInterface {
    //自定义接口 用于传递定位数据的回调
    public interface SetLocationInterface{
        void setLocation(MapLocationBean mapLocationBean);
    }
    private Context mContext;
    private SetLocationInterface callback;
    
    public AndroidSetLocationInterface(Context mContext,SetLocationInterface callback){
        this.mContext = mContext;
        this.callback = callback;
    }
    
    /**
     * Annotated so page JavaScript can call it; shows the given text as a short toast.
     */
    @JavascriptInterface
    public void showToast(String toast) {
        ToastUtils.showShortToastMsg(mContext, toast);
    }
    @JavascriptInterface
    public void setLocation(String poiname,String cityname,String poiaddress,String lat,String lng){
        LogUtils.d("腾讯地图选择位置从js页面传过来的数据：", poiname+","+cityname+","+poiaddress+","+lat+","+lng);

        // The latitude and longitude stay as strings; nothing here parses or checks them, so empty
        // or malformed values pass straight through.
        MapLocationBean mapLocationBean=new MapLocationBean();
        mapLocationBean.setCityname(cityname);
        // A second bean is created only to construct Latlng, because a non-static inner class
        // needs an enclosing instance.
        MapLocationBean ml=new MapLocationBean();
        MapLocationBean.Latlng latlng=ml.new Latlng(lat,lng);
        mapLocationBean.setLatlng(latlng);
        mapLocationBean.setPoiaddress(poiaddress);
        mapLocationBean.setPoiname(poiname);
        // Message.obtain takes a message from the pool; the bean rides in obj and is unpacked in
        // handleMessage.
        Message msg = Message.obtain();
        msg.obj = mapLocationBean;
        mHandler.sendMessage(msg);
    }
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this object, and that thread must have one.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            MapLocationBean mapLocationBean = (MapLocationBean) msg.obj;
            // A null callback is allowed; the location is then silently dropped.
            if( callback!=null ){
               callback.setLocation(mapLocationBean);
            }
        };
    };
}
