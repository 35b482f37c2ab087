/*
 * Holds the SDK configuration as one shared enum instance whose public string fields are filled
 * from the key_config.properties asset. readKeyToProxy loads the file once and records success in
 * a flag, so later calls reuse the loaded values. getFromAssets separately reads any asset into a
 * single string.
 */
package com.callalin.proxy;

import android.content.Context;
import android.content.res.AssetManager;

import com.callalin.tools.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 游戏SDK配置参数
 */
public enum KeyProxy {

    INSTANCE;

    /**
     * Until a load succeeds, every field is an empty string except sdktype, which starts as "0".
     */
    public String web_url = "", wx_app_id = "", wx_app_partnerid = "", qq_app_id = "",
            wb_app_id = "", wb_app_scope = "", wb_app_redirect_url = "",
            public_key = "", gametag = "", gameType = "",
            useragent = "", app_name = "", app_url = "", fileName = "",
            channel = "", channelTag = "", appid = "",
            sdktype = "0", cid = "", ccid = "", initUrl = "", openUrl = "", trackid = "";

    private boolean isInitialized = false;

    /**
     * 读取key_config.properties配置文件
     */
    public boolean readKeyToProxy(Context context) {
        // After a successful load, later calls return true without rereading. After a failure the
        // flag stays false, so the next call tries again.
        if (!isInitialized) {
            InputStreamReader reader = null;
            try {
                Properties properties = new Properties();
                // Decoding as UTF-8 keeps non-ASCII values intact; Properties.load with a raw
                // InputStream would use ISO-8859-1 instead.
                reader = new InputStreamReader(context.getAssets().open("key_config.properties",
                        AssetManager.ACCESS_BUFFER), StandardCharsets.UTF_8);

                properties.load(reader);
                web_url = properties.getProperty("web_url", "");
                wx_app_id = properties.getProperty("wx_app_id", "");
                wx_app_partnerid = properties.getProperty("wx_app_partnerid", "");
                qq_app_id = properties.getProperty("qq_app_id", "");
                wb_app_id = properties.getProperty("wb_app_id", "");
                wb_app_scope = properties.getProperty("wb_app_scope", "");
                wb_app_redirect_url = properties.getProperty("wb_app_redirect_url", "");
                public_key = properties.getProperty("public_key", "");
                app_name = properties.getProperty("app_name", "");
                app_url = properties.getProperty("app_url", "");
                useragent = properties.getProperty("useragent", "");
                fileName = properties.getProperty("fileName", "");
                gametag = properties.getProperty("gametag", "");
                // The file keys are lowercase, such as "gametype", "initurl" and "openurl", even
                // where the field names are not.
                gameType = properties.getProperty("gametype", "");
                channel = properties.getProperty("channel", "");
                appid = properties.getProperty("appid", "");
                trackid = properties.getProperty("trackid", "");
                channelTag = properties.getProperty("channelTag", "");
                sdktype = properties.getProperty("sdktype", "0");
                // For cid, ccid, initurl and openurl a missing key yields "0", not the "" the
                // field initializers use.
                cid = properties.getProperty("cid", "0");
                ccid = properties.getProperty("ccid", "0");
                initUrl = properties.getProperty("initurl", "0");
                openUrl = properties.getProperty("openurl", "0");
                // Set only after every assignment runs. If open or load throws, the fields keep
                // their earlier values.
                isInitialized = true;
            } catch (IOException e) {
                Logger.error("WT_SDK", "文件读取失败", e);
            } finally {
                // The reader is null when open itself threw.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Logger.warning("WT_SDK", "reader 关闭异常", "KeyProxy InputStreamReader", e);
                    }
                }
            }
        }
        return isInitialized;
    }

    /**
     * 从assets读取字符串
     */
    public String getFromAssets(Context context, String filename) {
        // No charset is given, so the platform default charset decodes the file.
        try (InputStreamReader inputReader = new InputStreamReader(
                    context.getResources().getAssets().open(filename));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            String Result = "";
            // readLine drops line terminators, so the file "a\nb" becomes "ab".
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a missing asset, returns "".
        return "";
    }

}
