/*
 * Renders an HTML string and supplies its images from files in the external storage root,
 * downloading any that are missing. loadHtml keeps the string and parses it with MyImageGetter.
 * For each image source, the getter loads a local file named after the last path segment of the
 * URL, if that file exists. Otherwise it returns null and starts an AsyncTask. The task fetches
 * the URL, writes the bitmap there as PNG and, on success, parses the stored HTML again so that
 * the second pass finds the file. The shared state is the html field, so loadHtml must run before
 * any download finishes.
 */
package com.dalvetec.worker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 能显示文字和网络图片
 * 能对图片进行缓存
 */
public class MyHtmlTextView extends TextView{

    /**
     * Single getter shared by loadHtml and by the re-render after each download.
     */
    private ImageGetter imageGetter;
    private Context context;
    /**
     * Last string given to loadHtml; it is parsed again whenever a download has been saved.
     */
    private String html;

    public MyHtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public MyHtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyHtmlTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Called by every constructor, so the getter exists before loadHtml can run.
     */
    private void init() {
        imageGetter = new MyImageGetter();
        System.out.println("开始了噢~");
    }

    /**
     * Html.fromHtml calls getDrawable synchronously for each image while parsing. Downloads finish
     * later and trigger their own setText.
     */
    public void loadHtml(String html) {
        this.html = html;
        setText(Html.fromHtml(html, imageGetter, null));
    }

    /**
     * 先在SDCard中搜寻是否有名字一样的Drawable文件，若有，则直接使用定义该文件的路径
     * 否则请求网络，获取图片对象，保存至SDCard中
     */
    private class MyImageGetter implements ImageGetter{

        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            int index = source.lastIndexOf("/");
            final String name = source.substring(index + 1);
            File file = new File(Environment.getExternalStorageDirectory(), name);
            if(file.exists()){	// 文件存在，不用请求网络
                System.out.println("文件存在，不用请求网络");
                String path = file.getAbsolutePath();
                drawable = Drawable.createFromPath(path);
                // createFromPath returns null for a file it cannot decode. Bounds must be set, or
                // the span would draw with zero size.
                if(drawable != null){
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
            } else {
                System.out.println("文件不存在，启动新线程下载");

                /* 下载图片，并保存至SDCard中 */
                new AsyncTask<String, Integer, Bitmap>(){
                    private ByteArrayOutputStream baos = null;
                    private FileOutputStream fos = null;
                    @Override
                    protected Bitmap doInBackground(String... params) {
                        System.out.println("开始请求网络了");
                        Bitmap bitmap = null;
                        HttpURLConnection conn = null;
                        String url = params[0];
                        System.out.println("图片地址" + url);
                        try {
                            URL u = new URL(url);
                            conn = (HttpURLConnection) u.openConnection();
                            conn.setConnectTimeout(10 * 1000);
                            conn.setUseCaches(true);
                            conn.connect();
                            // Only an HTTP 200 response is decoded. Any other code leaves bitmap
                            // null and posts the Toast to the UI thread, because doInBackground
                            // runs off it.
                            if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                                InputStream stream = conn.getInputStream();
                                BitmapFactory factory = new BitmapFactory();
                                // decodeStream returns null when the body is not a decodable
                                // image, and onPostExecute then shows its null Toast.
                                bitmap = factory.decodeStream(stream);
                                stream.close();
                            } else {
                                // Toast 只能在主线程显示
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "请求网络失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on every path, including after an exception.
                            if(conn != null){
                                conn.disconnect();
                            }
                        }
                        return bitmap;
                    }
                    @Override
                    protected void onPostExecute(Bitmap result) {
                        System.out.println("请求网络结束了");
                        if(result == null){
                            Toast.makeText(context, "图片为null", Toast.LENGTH_SHORT).show();
                        } else {
                            boolean saved = false;
                            try {
                                /* 保存至SDCard中 */
                                baos = new ByteArrayOutputStream();
                                // The file is always re-encoded as PNG, whatever format the URL
                                // served, and is stored under the original name. PNG is lossless,
                                // so 100 has no effect on it.
                                result.compress(CompressFormat.PNG, 100, baos);
                                byte[] bytes = baos.toByteArray();
                                File f = new File(Environment.getExternalStorageDirectory(), name);
                                fos = new FileOutputStream(f);
                                fos.write(bytes);
                                // Set only after the write completes, so that a failed save does
                                // not trigger the re-render below.
                                saved = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Each stream is closed in its own try, so a failure closing one
                                // still lets the other close.
                                if(baos != null){
                                    try {
                                        baos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if(fos != null){
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            System.out.println("重新设置一遍");
                            if(saved){
                                // Parsing again calls getDrawable for every image. This one now
                                // comes from disk; images still missing start another download.
                                setText(Html.fromHtml(html, imageGetter, null));
                            }
                        }
                    }
                    
                }.execute(source);

            }
            // Null on the download path, so the real image appears only after the re-render.
            return drawable;
        }
    	
    }
}
