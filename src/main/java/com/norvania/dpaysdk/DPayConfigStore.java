/*
 * Holds the SDK's process-wide configuration in one lazily created singleton. App id, app key and
 * channel come from DPayPhoneUtils.getConfigValue unless the static setters supplied them first.
 * User name, password, phone id, auto-login flag, app detail and last message id are read from the
 * private "payment" SharedPreferences or from two properties files under the external storage
 * directory. The constructor runs init, which loads both properties files before anything that
 * reads them, fills the remaining fields, and ends by generating a fresh AES key and IV. Setters
 * write through to storage as they change the in-memory value, and the getters for app id, key and
 * channel throw when those are missing.
 */
package com.norvania.dpaysdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.norvania.dpaysdk.api.DeviceUtils;
import com.norvania.dpaysdk.crypto.AesCipher;
import com.norvania.dpaysdk.crypto.RsaUtils;
import com.norvania.dpaysdk.entity.CurrencyInfo;
import com.norvania.dpaysdk.entity.DPayAppDetail;
import com.norvania.dpaysdk.entity.DPayUser;
import com.norvania.dpaysdk.utils.DPayPhoneUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.UUID;

/**
 * 统一管理配置数据<p/>
 */
public final class DPayConfigStore {
    /**
     * Created on the first getInstance call; getInstance is synchronized, so racing threads still
     * build only one instance.
     */
    private static DPayConfigStore instance;
    /**
     * Root folder on shared external storage for both properties files, computed once when the
     * class loads.
     */
    public static final String baseDir = Environment.getExternalStorageDirectory()
            + File.separator + ".DJGame" + File.separator;
    /**
     * Source for getGameUserName and getGamePassword; it is loaded into gameProps and never
     * written back by this class.
     */
    public static final String djGamePropsPath = baseDir + "DJGame.properties";
    /**
     * Loaded into saveProps and rewritten as a whole by persistSaveProps.
     */
    public static final String dj91GamePropsPath =  baseDir + "DJ91Game.properties";

    private String userName;
    private String phoneId;
    private CurrencyInfo currency;
    /**
     * Static so setChannelId can take effect before the singleton exists; -1 means not configured,
     * which is what lets init fall back to the config value.
     */
    private static Integer channelId = -1;
    /**
     * Static, like appKey and channelId, so values set through the setters before getInstance
     * survive init, which loads from config only when they are empty.
     */
    private static String appId;
    private static String appKey;
    private DPayUser user;
    private DPayAppDetail appDetail;
    private int lastMessageId;
    private String tokenId;
    private String publicKey;
    private boolean autoLogin;
    private String aesKey;
    private String aesIv;
    private Properties saveProps;
    private Properties gameProps;

    private DPayConfigStore() {
        // 初始化数据
        user = new DPayUser();
        // Filled only by setAppDetail; until then the currency fields keep whatever a fresh
        // CurrencyInfo holds.
        currency = new CurrencyInfo();
        init();
    }

    public static synchronized DPayConfigStore getInstance() {
        if (instance == null) {
            instance = new DPayConfigStore();
        }
        return instance;
    }

    /**
     * Order matters: both properties files are loaded before loadUserName checks saveProps.
     * generateAesKeys runs last, after publicKey has just been set to empty, so this first key
     * pair is RSA-encrypted with an empty key; if RsaUtils.encrypt throws on that, aesKey and
     * aesIv keep the plain random text.
     */
    private void init() {
        loadSaveProps();
        loadGameProps();
        if (TextUtils.isEmpty(appId)) {
            appId = loadAppId();
        }
        if (TextUtils.isEmpty(appKey)) {
            appKey = loadAppKey();
        }
        // -1 is the unset marker, so a channel given to setChannelId before first use is kept.
        if(channelId==-1){
            channelId = loadChannelId();
        }

        // Fixed default token, which getTokenId also returns whenever tokenId is empty.
        tokenId = "00000000000000000000000000000000";
        appDetail = loadAppDetail();
        lastMessageId = loadLastMessageId();
        publicKey = "";
        userName = loadUserName();
        phoneId = loadPhoneId();
        autoLogin = loadAutoLogin();
        resetUser();
        generateAesKeys(); // 生成aeskey，iv
    }

    private void loadSaveProps() {
        File saveFile = new File(dj91GamePropsPath);
        saveProps = new Properties();
        // On a missing file an empty Properties is kept and the file is created, because
        // persistSaveProps only writes to a file that already exists; read errors are printed and
        // leave whatever was loaded so far.
        if (saveFile.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(saveFile);
                saveProps.load(is);
                is.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadGameProps() {
        File saveFile = new File(djGamePropsPath);
        gameProps = new Properties();
        // Same pattern as loadSaveProps; a newly created empty file leaves getGameUserName and
        // getGamePassword returning empty strings.
        if (saveFile.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(saveFile);
                gameProps.load(is);
                is.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewrites the whole file from saveProps with no header comment. It returns false when the
     * file is absent, since nothing is created here, or when opening or writing fails, and
     * setUserName then falls back to SharedPreferences.
     */
    boolean persistSaveProps() {
        boolean isSuccess = false;
        File saveFile = new File(dj91GamePropsPath);
        if (saveFile.exists()) {
            OutputStream os = null;
            try {
                os = new FileOutputStream(saveFile);
                saveProps.store(os, null);
                os.close();
                isSuccess = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /** 读取应用ID */
    private String loadAppId() {
        return DPayPhoneUtils.getConfigValue(DPayManager.getApplicationContext(),"dpay_app_id");
    }

    /** 读取渠道值 */
    private Integer loadChannelId() {
        Integer channel = -1;
        String channelStringValue = DPayPhoneUtils.getConfigValue(DPayManager.getApplicationContext(),"dpay_channel");
        // An empty config value leaves -1. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException, which propagates out of init and the constructor.
        if(!TextUtils.isEmpty(channelStringValue)){
            channel = Integer.parseInt(channelStringValue);
        }
        return channel;
    }

    /** 读取应用Key */
    private String loadAppKey() {
        return DPayPhoneUtils.getConfigValue(DPayManager.getApplicationContext(),"dpay_app_key");
    }

    /** 加载本地应用详情数据 */
    private DPayAppDetail loadAppDetail() {
        SharedPreferences sp = DPayManager.getApplicationContext().getSharedPreferences("payment",
                Context.MODE_PRIVATE);
        // Null when nothing was saved, and also after setAppDetail stored an invalid detail;
        // DPayAppDetail is then built from null.
        String jsonString = sp.getString("app_info", null);
        return new DPayAppDetail(jsonString);
    }

    /** 获取应用消息最后接收到的消息编号 */
    private int loadLastMessageId() {
        SharedPreferences sp = DPayManager.getApplicationContext().getSharedPreferences("payment",
                Context.MODE_PRIVATE);
        // Returns 0 until setLastMessageId has saved an id.
        return sp.getInt("message_app_last_id", 0);
    }

    /** 读取缓存的用户名 */
    private String loadUserName() {
        String userName;
        // The external file wins whenever it has the key, even with an empty value; otherwise
        // SharedPreferences is read, which yields null when the name is absent there too.
        if (saveProps != null && saveProps.containsKey("user_name")) {
            userName = saveProps.getProperty("user_name", "");
        } else {
            SharedPreferences sp = DPayManager.getApplicationContext().getSharedPreferences("payment",
                    Context.MODE_PRIVATE);
            userName = sp.getString("user_name", null);
        }
        return userName;
    }

    public String getGameUserName() {
        String userName = "";
        // Returns an empty string, never null, when gameProps lacks the key.
        if (gameProps != null && gameProps.containsKey("user_name")) {
            userName = gameProps.getProperty("user_name", "");
        }
        return userName;
    }

    public boolean setUserName(String userName) {
        this.userName = userName;
        boolean isSaveSuccess = false;
        // The external file is tried first, and SharedPreferences only if the name is empty or the
        // file write failed. Example: setUserName("") skips the file, commits "" under user_name
        // in SharedPreferences, and still sets the field.
        if (saveProps != null && !TextUtils.isEmpty(this.userName)) {
            saveProps.put("user_name", this.userName);
            isSaveSuccess = persistSaveProps();
        }

        if (!isSaveSuccess) {
            SharedPreferences sp = DPayManager.getApplicationContext().getSharedPreferences("payment",
                    Context.MODE_PRIVATE);
            isSaveSuccess = sp.edit().putString("user_name", this.userName).commit();
        }

        return isSaveSuccess;
    }

    public String getUserName() {
        return userName;
    }

    public boolean setPassword(String password) {
        boolean isSaveSuccess = false;
        // 密码只保存在应用私有的共享数据中，外部存储的共享文件中不再保留
        if (saveProps != null && saveProps.remove("password") != null) {
            persistSaveProps();
        }

        // isSaveSuccess is still false here, so the password is always committed to
        // SharedPreferences, and that commit decides the return value.
        if (!isSaveSuccess) {
            SharedPreferences sp = DPayManager.getApplicationContext().getSharedPreferences("payment",
                    Context.MODE_PRIVATE);
            isSaveSuccess = sp.edit().putString("password", password).commit();
        }

        return isSaveSuccess;
    }

    public String getPassword() {
        String password;
        // The external file is checked first, so an entry left there is still returned. The result
        // is an empty string when neither source has a value; quickLogin treats a non-empty value
        // as Base64-encoded encrypted bytes.
        if (saveProps != null && saveProps.containsKey("password")) {
            password = saveProps.getProperty("password", "");
        } else {
            SharedPreferences sp = DPayManager.getApplicationContext().getSharedPreferences("payment",
                    Context.MODE_PRIVATE);
            password = sp.getString("password", "");
        }
        return password;
    }

    public String getGamePassword() {
        String password = "";
        // Returns an empty string when gameProps lacks the key.
        if (gameProps != null && gameProps.containsKey("password")) {
            password = gameProps.getProperty("password", "");
        }
        return password;
    }

    /** 保存手机id到共享数据中 */
    private boolean savePhoneId(String phoneId) {
        SharedPreferences sp = DPayManager.getApplicationContext().getSharedPreferences("payment",
                Context.MODE_PRIVATE);
        return sp.edit().putString("phone_id", phoneId).commit();
    }

    /** 加载手机id，如果取不到则随机生成一个UUID并保存 */
    private String loadPhoneId() {
        SharedPreferences sp = DPayManager.getApplicationContext().getSharedPreferences("payment",
                Context.MODE_PRIVATE);
        // Resolution order is the saved phone_id, then DeviceUtils.getImei, then a random UUID.
        // Whichever value is chosen is saved so later loads return the same one; the commit result
        // is ignored.
        String phoneId = sp.getString("phone_id", "");

        if (TextUtils.isEmpty(phoneId)) {
            phoneId = DeviceUtils.getImei(DPayManager.getApplicationContext());
            if (TextUtils.isEmpty(phoneId)) {
                phoneId = UUID.randomUUID().toString();
            }
            savePhoneId(phoneId);
        }
        return phoneId;
    }

    /** 获取手机ID */
    public String getPhoneId() {
        // init already loaded phoneId, and loadPhoneId never returns null or empty, so this reload
        // covers only a null field.
        if (phoneId == null) {
            phoneId = loadPhoneId();
        }
        return phoneId;
    }
    
    public static void setAppId(String appId) {
        // Takes effect immediately for getAppId; if called before the first getInstance, init
        // keeps this value instead of reading config.
        DPayConfigStore.appId = appId;
    }
    public static void setChannelId(Integer channelId) {
        DPayConfigStore.channelId = channelId;
    }
    
    /**
     * 获取当前应用ID APP_ID；为空时抛异常<br/>
     */
    public static String getAppId() throws Exception {
        // Rejects both null and empty.
        if (TextUtils.isEmpty(appId)) {
            throw new Exception("应用的app_id不可为空！");
        }
        return appId;
    }

    /**
     * 获取当前应用渠道；为空时抛异常<br/>
     */
    public static Integer getChannelId() throws Exception {
        // Only null is rejected; the unset value -1 is returned as is.
        if (channelId == null) {
            throw new Exception("应用的渠道不可为空！");
        }
        return channelId;
    }
    
    public static void setAppKey(String appKey) {
        DPayConfigStore.appKey = appKey;
    }
    
    /**
     * 获取当前应用APP_KEY；为空时抛异常<br />
     */
    public static String getAppKey() throws Exception {
        if (TextUtils.isEmpty(appKey)) {
            throw new Exception("应用的app_key不可为空！");
        }
        return appKey;
    }
    
    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setAppDetail(DPayAppDetail appDetail) {
        // The in-memory detail is replaced even when invalid.
        this.appDetail = appDetail;

        String appDetailJson = null;
        // Currency fields change only for a valid detail, one with a non-empty app name. An
        // invalid detail stores a null app_info, so the next loadAppDetail rebuilds from null.
        if (isAppDetailValid()) {
            appDetailJson = this.appDetail.toJsonString(true);
            currency.currencyName = appDetail.getCurrencyName();
            currency.currencyUnit = appDetail.getCurrencyUnit();
            currency.currencyProportion = appDetail.getCurrencyProportion();
        }
        SharedPreferences sp = DPayManager.getApplicationContext().getSharedPreferences("payment",
                Context.MODE_PRIVATE);
        sp.edit().putString("app_info", appDetailJson).commit();
    }

    public DPayAppDetail getAppDetail() {
        return appDetail;
    }

    public boolean isAppDetailValid() {
        // Validity means a non-null detail with a non-empty app name; setAppDetail uses it to
        // decide whether to save and copy currency fields.
        return (appDetail != null) && !TextUtils.isEmpty(appDetail.getAppName());
    }

    /** 保存最后接收到的消息编号 */
    public void setLastMessageId(int id) {
        lastMessageId = id;

        SharedPreferences sp = DPayManager.getApplicationContext().getSharedPreferences("payment",
                Context.MODE_PRIVATE);
        // The in-memory id is updated before the commit, so a failed commit still changes
        // getLastMessageId for this process.
        sp.edit().putInt("message_app_last_id", lastMessageId).commit();
    }
    
    public int getLastMessageId() {
        return lastMessageId;
    }

    public String getTokenId() {
        // Null or empty falls back to the same default that init sets.
        return TextUtils.isEmpty(tokenId)?"00000000000000000000000000000000":tokenId;
    }
    
    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * The raw 24-character key and 8-character IV go to AesCipher first. The fields are then
     * replaced by Base64 (no line wraps) of their RSA encryption with publicKey, so getAesKey and
     * getAesIv return the encrypted form while AesCipher holds the raw bytes. If RSA throws, the
     * fields keep the raw text. setPublicKey does not call this, so the encrypted fields reflect
     * the publicKey in place at the last call. Synchronized so concurrent calls cannot pair the
     * key from one run with the IV from another.
     */
    public synchronized void generateAesKeys() {
        aesKey = DeviceUtils.randomAlphaNum(24);
        aesIv = DeviceUtils.randomAlphaNum(8);
        // 本地保存供AES加解密使用
        AesCipher.setKey(aesKey.getBytes());
        AesCipher.setIv(aesIv.getBytes());

        // 使用RSA公钥加密后再以Base64编码
        try {
            aesKey = new String(Base64.encode(RsaUtils.encrypt(aesKey.getBytes(), publicKey,
                    "10001"), Base64.NO_WRAP));
            aesIv = new String(Base64.encode(RsaUtils.encrypt(aesIv.getBytes(), publicKey,
                    "10001"), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public String getAesKey() {
        return aesKey;
    }

    public String getAesIv() {
        return aesIv;
    }

    /** 重置用户信息，保留用户类型 */
    public void resetUser() {
        // Only userType carries over, defaulting to 0 when there is no user yet.
        int userType = user == null ? 0 : user.userType;
        user = new DPayUser();
        user.userType = userType;
    }
    
    public DPayUser getUser() {
        return user;
    }
    
    public CurrencyInfo getCurrency() {
        return currency;
    }

    /**
     * Concatenates the sdf output, appId left-padded with zeros to at least six characters,
     * user.id padded the same way, and six random digits. Example: appId "123" and user id 45 give
     * the sdf output + "000123" + "000045" + six digits; values of six or more characters are
     * appended unpadded.
     */
    public synchronized String generateRechargeNumber() {
        SimpleDateFormat sdf = new SimpleDateFormat("");
        String rechargeNum = "";
        rechargeNum += sdf.format(new Date());

        // 不足6位时前面补0
        int diffLength = appId.length() - 6;
        while (diffLength < 0) {
            rechargeNum += "0";
            diffLength++;
        }
        rechargeNum += appId;

        String userIdString = Integer.toString(user.id);
        diffLength = userIdString.length() - 6;
        while (diffLength < 0) {
            rechargeNum += "0";
            diffLength++;
        }
        rechargeNum += userIdString;

        rechargeNum += DeviceUtils.randomDigits(6);
        return rechargeNum;
    }
    
    /** 获取是否自动登录选项的值 */
    private boolean loadAutoLogin() {
        SharedPreferences sp = DPayManager.getApplicationContext().getSharedPreferences("payment",
                Context.MODE_PRIVATE);
        // Auto-login defaults to true when the key has never been saved.
        return sp.getBoolean("is_auto_login", true);
    }

    /** 获取自动登录选项的值 */
    public boolean isAutoLogin() {
        return autoLogin;
    }

    /** 设置是否自动登录选项 */
    public boolean setAutoLogin(boolean isAutoLogin) {
        // The field changes even if the commit fails; the return value reports only the commit.
        autoLogin = isAutoLogin;
        SharedPreferences sp = DPayManager.getApplicationContext().getSharedPreferences("payment",
                Context.MODE_PRIVATE);
        return sp.edit().putBoolean("is_auto_login", isAutoLogin).commit();
    }
    
}
