/*
 * Downloads an APK from a URL on a background AsyncTask and saves it as fn.apk in the app's
 * private external Downloads folder under fn/apk. Bytes received are reported to a ProgressBar,
 * then the saved file goes to SystemHelper for installation, or a "download failed" toast is shown
 * if any step threw. updateAPP must be given the bar before the task starts, because the task
 * reads the outer pBar field as well as the context and package name stored by the constructor.
 */
package cn.melnoto.main.page.main;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ProgressBar;

import com.fs.freedom.basic.helper.SystemHelper;
import com.welvovel.base.BaseApp;
import com.welvovel.base.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdataAPP {
    public Activity context;
    private int apkSzie;
    private ProgressBar pBar;
    private DownloadApkAsyncTask mAsyncTask = null;

    private String appFileName = "fn.apk"; //app文件名字
    private String app_package = "";

    /**
     * context is later passed to installApk from onPostExecute, and app_package is passed through
     * to it unchanged.
     */
    public UpdataAPP(Activity context, String app_package) {
        this.context = context;
        this.app_package = app_package;
    }

    /**
     * Each call replaces the shared pBar field, resets it to zero and starts a fresh task, so a
     * second call while one is running makes both tasks write to the newest bar.
     */
    public void updateAPP(String downApp_url, ProgressBar pBar) {
        //下载进度条
        this.pBar = pBar;
        pBar.setProgress(0);
        //在后台异步下载新版本
        mAsyncTask = new DownloadApkAsyncTask();
        mAsyncTask.execute(downApp_url);
    }

    /**
     * 文件下载的整个流程，异步任务
     */
    public class DownloadApkAsyncTask extends AsyncTask<String, Integer, Integer> {
        /**
         * Set during doInBackground and read in onPostExecute, which installs it only when the
         * result is DOWNLOAD_OK.
         */
        private File apkFile = null;
        private File updateDir = null;


        private static final int DOWNLOAD_OK = 0;//下载成功

        private static final int DOWNLOAD_ERROR = 1;//下载错误

        public DownloadApkAsyncTask() {

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                //网络请求访问网络，就是正常的http请求，只是这里用异步任务进行
                URL url = new URL(params[0]);
                //HttpURLConnection 网络请求开始
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setConnectTimeout(15 * 1000);
                InputStream is = conn.getInputStream();
                // The bar's maximum is the byte length rather than 100, so raw byte counts are
                // published: for a 2,048,000-byte file the bar is full when downSize reaches
                // 2,048,000.
                int apkfileSize = conn.getContentLength();
                apkSzie = apkfileSize;
                pBar.setMax(apkfileSize);


                ContextWrapper cw = new ContextWrapper(BaseApp.instance);
                File externalMedia = cw.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);// 获取内置sd卡上的私有目录，随着应用被卸载而删除

                // Resolves to <external files>/Download/fn/apk/, which the first lines of the
                // method create if absent.
                String path = externalMedia.getPath() + File.separator + "fn" +
                        "/apk" + "/";


                //存储设备上创建fn更新apk文件并取名为appName，如果已经存在就先删除，这也是升级覆盖之前下载的文件
                updateDir = new File(path);

                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }

                apkFile = new File(updateDir.getPath(),
                        appFileName);

                // Removing an earlier download means the new file is written from empty and
                // replaces the previous version.
                if (apkFile.exists()) {
                    apkFile.delete();
                }


                // Permission changes are attempted separately and their failures are only printed,
                // so they never stop the download itself.
                try {
                    // 修改目录权限
                    Runtime.getRuntime().exec("chmod 705 " + updateDir.getPath());
                    // 修改文件权限
                    Runtime.getRuntime().exec("chmod 604 " + apkFile.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int count = 0;
                byte[] buffer = new byte[1024];//1k buffer
                //输出到文件中，就是下载文件到本地，准备安装
                OutputStream oss = new FileOutputStream(apkFile);
                int downSize = 0;
                try {
                    // Each read returns up to 1024 bytes, which are appended to the file, and the
                    // running total is published so the bar shows cumulative progress.
                    while ((count = is.read(buffer)) != -1) {
                        //文件输出操作
                        oss.write(buffer, 0, count);
                        downSize += count;
                        //计算进度条位置
                        int progress = downSize * 100 / apkfileSize;
                        //更新进度
                        publishProgress(downSize);
                    }
                } finally {
                    //关闭，读写失败时也关闭
                    is.close();
                    oss.close();
                    conn.disconnect();
                }

            } catch (Exception e) {
                // Any failure, such as a malformed URL, a connection timeout after 15 seconds or a
                // write error, ends the task with DOWNLOAD_ERROR instead of crashing.
                e.printStackTrace();
                return DOWNLOAD_ERROR;
            }
            return DOWNLOAD_OK;
        }


        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == DOWNLOAD_OK) {
                SystemHelper.INSTANCE.installApk(context , apkFile , app_package);
            } else {
                ToastUtil.INSTANCE.show("下载失败");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The value is the cumulative byte count published by doInBackground, matching the
            // byte-based maximum.
            pBar.setProgress(values[0]);  // values[0]进度值

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
