package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.meldanix.main.BaseActivity;
import com.meldanix.main.LoopApplication;
import com.meldanix.main.WebActivity;
import com.xyzcloop.main.R;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class AppHelper {


    public static long lastClickTime = 0;
    public static int statusBarHeight;
    public static ThreadLocal secureRandomHolder = new ThreadLocal();
    public static final ThreadLocal nonceHolder = new ThreadLocal();


    public static ResolveInfo findLauncherInfo(String pkgName) {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode("", ""));
        intent.addCategory(StringDecoder.decode("", ""));

        PackageManager pm = AppContext.getAppContext().getPackageManager();
        List<ResolveInfo> appList = pm.queryIntentActivities(intent, 1);
        if (appList != null && appList.size() != 0) {
            for (ResolveInfo info : appList) {
                if (pkgName.equals(info.activityInfo.packageName)) {
                    return info;
                }
            }
        }
        return null;
    }

    public static CopyOnWriteArrayList getLauncherAppList() {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode("", ""));
        intent.addCategory(StringDecoder.decode("", ""));

        Context context = AppContext.getAppContext();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> appList = pm.queryIntentActivities(intent, 1);
        if (appList == null || appList.size() == 0) {
            return null;
        }

        CopyOnWriteArrayList arrayList = new CopyOnWriteArrayList();

        for (ResolveInfo info : appList) {
            if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            if (arrayList.stream().anyMatch(item -> info.activityInfo.packageName.equals(((LauncherAppItem) item).packageName))) {
                continue;
            }

            if (!AppContext.getAppContext().getPackageName().equals(info.activityInfo.packageName)) {
                LauncherAppItem item = new LauncherAppItem();
                item.selected = false;
                item.icon = info.loadIcon(pm);
                item.label = info.loadLabel(pm);
                item.packageName = info.activityInfo.packageName;
                arrayList.add(item);
            }
        }

        return arrayList;
    }

    public static String execCommand(String command) {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process process = runtime.exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            StringBuffer result = new StringBuffer();
            char[] buf = new char[1024];
            int count;
            while ((count = reader.read(buf)) != -1) {
                result.append(buf, 0, count);
            }
            reader.close();
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static Object getFieldValue(Object target, String fieldName) {
        if (target == null) {
            return null;
        }

        Field field = null;
        for (Class c = target.getClass(); field == null && c != null; ) {
            try {
                field = c.getDeclaredField(fieldName);
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Exception e) {
            }

            if (field == null) {
                c = c.getSuperclass();
            }
        }

        if (field != null) {
            try {
                return field.get(target);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static Field findField(Class type, String fieldName) {
        if (type == null) {
            return null;
        }

        Field field = null;
        for (Class c = type; field == null && c != null; ) {
            try {
                field = c.getDeclaredField(fieldName);
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Exception e) {
            }

            if (field == null) {
                c = c.getSuperclass();
            }
        }

        return field;
    }

    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode("", ""), file);
    }

    public static Method findMethod(Class type, String methodName, Class... parameterTypes) {
        Method method = null;
        for (Class c = type; method == null && c != null; ) {
            try {
                method = c.getDeclaredMethod(methodName, parameterTypes);
                if (method != null) {
                    method.setAccessible(true);
                }
            } catch (Exception e) {
            }

            if (method == null) {
                c = c.getSuperclass();
            }
        }
        return method;
    }

    public static void parseJsonResult(String response, JsonResultCallback callback) {
        boolean delivered = false;
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt(StringDecoder.decode("", ""), -1);

            if (code == 1) {
                // response with data object
                JSONObject data = new JSONObject(json.optString(StringDecoder.decode("", "")));
                // 回调成功状态
                if (null != callback) {
                    delivered = true;
                    callback.onSuccess(data);
                }

            } else if (code == 2) {
                // code 2 is ignored
            } else {

                if (null != callback)
                    callback.onFailure(code, json.optString(StringDecoder.decode("", ""), AppContext.getResources().getString(R.string.login_activity_fail)));
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            // 回调失败
            if (null != callback && !delivered)
                callback.onFailure(2, AppContext.getResources().getString(R.string.login_activity_fail));
        }
    }

    public static byte[] generateNonce() {
        byte[] nonce = getNonceBuffer();
        SecureRandom random = getSecureRandom();
        random.nextBytes(nonce);
        random.nextInt();
        return nonce;
    }

    public static byte[] getNonceBuffer() {
        byte[] nonceBuffer = (byte[]) nonceHolder.get();
        if (nonceBuffer == null) {
            nonceBuffer = new byte[12];
            nonceHolder.set(nonceBuffer);
        }

        return nonceBuffer;
    }

    public static int countCpuCores() {
        try {
            File dir = new File(StringDecoder.decode("", ""));
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return Pattern.matches(StringDecoder.decode("", ""), pathname.getName());
                }
            });
            return files.length;
        } catch (Exception e) {
            return 1;
        }
    }

    public static long getApkChecksum() {
        try {
            byte[] bytes = FileBytesReader.readBytes(new File(AppContext.getAppContext().getApplicationInfo().sourceDir), 1896449818);
            if (bytes == null) {
                return 0L;
            }
            ByteBuffer buf = ByteBuffer.allocate(8);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.put(bytes);
            ((Buffer) buf).flip();
            return buf.getLong(0);
        } catch (Throwable ignored) {

        }
        return 0;
    }

    public static SecureRandom getSecureRandom(){
        SecureRandom random = (SecureRandom)secureRandomHolder.get();
        if (random == null) {
            random = new SecureRandom();
            secureRandomHolder.set(random);
        }
        return random;
    }

    public static ResolveInfo findResolveInfo(Intent intent, String pkgName) {
        Context context = AppContext.getAppContext();
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Iterator<ResolveInfo> iterator = infos.iterator();

        ResolveInfo info;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            info = iterator.next();
        } while(!pkgName.equals(info.activityInfo.packageName));

        return info;
    }

    public static String formatFileSize(long fileSize) {
        if (fileSize < 1024L) {
            return fileSize + StringDecoder.decode("", "");
        }
        if (fileSize < 1048576L) {
            return String.format(StringDecoder.decode("", ""), fileSize / 1024D);
        }
        if (fileSize < 1073741824L) {
            return String.format(StringDecoder.decode("", ""), fileSize / 1048576D);
        }
        if (fileSize < 1099511627776L) {
            return String.format(StringDecoder.decode("", ""), fileSize / 1073741824D);
        }

        return String.valueOf(fileSize);
    }

    public static String formatFileSizeShort(long fileSize) {
        String fileSizeString = "";
        if (fileSize < 1024) {
            fileSizeString = fileSize + StringDecoder.decode("", "");
        } else if (fileSize < 1048576) {
            fileSizeString = String.format(StringDecoder.decode("", ""), fileSize / 1024.0);
        } else if (fileSize < 1073741824) {
            fileSizeString = String.format(StringDecoder.decode("", ""), fileSize / 1048576.0);
        } else if (fileSize < 1099511627776L) {
            fileSizeString = String.format(StringDecoder.decode("", ""), fileSize / 1073741824.0);
        } else {
            fileSizeString = fileSize + StringDecoder.decode("", "");
        }
        return fileSizeString;
    }

    public static int getStatusBarHeight() {
        if (statusBarHeight <= 0) {
            int resourceId = AppContext.getResources().getIdentifier(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (resourceId > 0) {
                statusBarHeight = AppContext.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }


    public static String execAndReadLine(String command) {
        BufferedReader br = null;
        try {
            command = StringDecoder.decode("", "") + command;
            Process process = Runtime.getRuntime().exec(command);
            br = new BufferedReader(new InputStreamReader(process.getInputStream()), 4096);
            return br.readLine();
        } catch (IOException ex) {

        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                }
            }
        }
        return null;
    }

    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }


    public static Intent buildLaunchIntent(String url, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        } else {
            Intent intent = new Intent(StringDecoder.decode("", ""), Uri.parse(url));
            ResolveInfo ri = findResolveInfo(intent, pkgName);
            if (ri != null) {
                try {
                    ActivityInfo ai = ri.activityInfo;
                    intent.setClassName(ai.packageName, ai.name);
                    return intent;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    public static final void openFile(Context context, String path) {
        if (isBlank(path)) {
            return;
        }

        Logger.log(StringDecoder.decode("", ""), path);

        path.toLowerCase();

        File file = new File(path);
        if (!file.exists() || !file.canRead())
            return;

        Intent intent = new Intent(StringDecoder.decode("", ""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Uri uri = FileProvider.getUriForFile(context, StringDecoder.decode("", ""), file);
        intent.setDataAndType(uri, StringDecoder.decode("", ""));
        context.startActivity(intent);
    }

    public static boolean isSubclassOf(Class type, Class superclass) {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            if (c.equals(superclass)) {
                return true;
            }
        }

        return false;
    }


    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFastClicked = (time - lastClickTime) <= 500;
        lastClickTime = time;
        return isFastClicked;
    }


    public static boolean isBlank(String str) {
        boolean blank = str == null || str.trim().length() == 0;
        if (!blank) {
            return str.equalsIgnoreCase(StringDecoder.decode("", ""));
        }

        return blank;
    }

    public static boolean isChineseLanguage() {
        return StringDecoder.decode("", "").equals(getLanguage());
    }


    public static boolean isVendorRom() {
        String romVendor = StringDecoder.decode("", "");
        return romVendor.equalsIgnoreCase(Build.MANUFACTURER) || StringDecoder.decode("", "").equalsIgnoreCase(Build.MANUFACTURER) || StringDecoder.decode("", "").equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static int distance(Point point, Point other) {
        int xdiff = point.x - other.x;
        int ydiff = point.y - other.y;
        return (int)Math.sqrt(xdiff * xdiff + ydiff * ydiff);
    }

    public static final boolean isPackageInstalled(String pkgName) {
        ResolveInfo info = findLauncherInfo(pkgName);
        if (info != null) {
            return true;
        }
        return false;
    }

    public static float slope(Point point, Point other) {
        return (float)(point.x - other.x) / (float)(point.y - other.y);
    }

    public static void saveImageToGallery(String imagePath, String title) {
        try {
            ContentResolver contentResolver = AppContext.getAppContext().getContentResolver();
            MediaStore.Images.Media.insertImage(contentResolver, imagePath, title, null);
            AppContext.getTopContext().sendBroadcast(new Intent(StringDecoder.decode("", ""), Uri.fromFile(new File(imagePath))));
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        }

    }

    public static boolean isValidTitle(String title) {
        return !TextUtils.isEmpty(title) && title.length() < 50;
    }

    public static final PackageInfo getApkPackageInfo(Context context, String apkPath) {
        if (isBlank(apkPath)) {
            return null;
        } else {
            PackageInfo packageInfo = null;
            PackageManager pm = context.getPackageManager();

            try {
                packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            } catch (Exception e) {
                Logger.logError(e);
                packageInfo = null;
            }

            return packageInfo;
        }
    }


    public static boolean isValidNickname(String nickname) {
        return !TextUtils.isEmpty(nickname) && nickname.length() < 20;
    }

    public static boolean isProcessNotRunning() {
        try {
            String packageName = AppContext.getAppContext().getPackageName();
            String command = String.format(StringDecoder.decode("", ""), packageName);
            Process proc = Runtime.getRuntime().exec(command);

            String procResult = "";
            BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            StringBuffer result = new StringBuffer();
            char[] buf = new char[1024];
            int count;
            while ((count = in.read(buf)) != -1) {
                result.append(buf, 0, count);
            }
            in.close();
            procResult = result.toString();
            return isBlank(procResult);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean hasPluginClass() {
        boolean found = true;

        try {
            Class clazz = LoopApplication.getInstance().getClassLoader().loadClass(StringDecoder.decode("", ""));
            if (clazz != null) {
                return found;
            }
        } catch (ClassNotFoundException e) {

        }

        found = false;
        return found;
    }

    public static boolean isProxyInstalled(Context context) {
        Object outerValue = getFieldValue(context, StringDecoder.decode("", ""));
        Object innerValue = getFieldValue(outerValue, StringDecoder.decode("", ""));
        return innerValue != null && !StringDecoder.decode("", "").equals(innerValue.getClass().getName());
    }

    public static boolean hasOtherPluginClass() {
        boolean found = true;

        try {
            Class clazz = LoopApplication.getInstance().getClassLoader().loadClass(StringDecoder.decode("", ""));
            if (clazz != null) {
                return found;
            }
        } catch (ClassNotFoundException e) {

        }

        found = false;
        return found;
    }

    public static HashSet newHashSetOf(Object... elements) {
        HashSet set = new HashSet(elements.length);
        Collections.addAll(set, elements);
        return set;
    }

    public static boolean hasSystemClass() {
        boolean found = true;

        try {
            Class clazz = ClassLoader.getSystemClassLoader().loadClass(StringDecoder.decode("", ""));
            if (clazz != null) {
                return found;
            }
        } catch (Exception e) {

        }

        found = false;
        return found;
    }

    public static final void launchApp(Context context, String pkgName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logError(e);
        }

    }

    public static boolean isValidCode(String code) {
        return !TextUtils.isEmpty(code) && code.trim().length() > 5;
    }


    public static void openInBrowser(String url) {
        try {
            Intent intent = new Intent(StringDecoder.decode("", ""), Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(StringDecoder.decode("", ""));
            AppContext.getAppContext().startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean isEmulator() {
        String tags = Build.TAGS;
        String fingerprint = Build.FINGERPRINT;
        return StringDecoder.decode("", "").equals(tags) || fingerprint.contains(StringDecoder.decode("", ""));
    }

    public static String saveBitmapToCache(Bitmap bitmap, String name) {
        String filePath = AppContext.getAppContext().getExternalFilesDir(null) + StringDecoder.decode("", "") + name + StringDecoder.decode("", "");
        boolean isNewFile = !FileUtils.exists(filePath);
        FileUtils.deleteFile(filePath);

        try {
            FileOutputStream stream = new FileOutputStream(filePath);
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            if (compressed) {
                if (isNewFile) {
                    AppContext.runOnUiThread(() -> saveImageToGallery(filePath, name));
                }
                return filePath;
            }
            return null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isRooted() {
        String suPaths[] = new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};

        for (int index = 0; index < 10; ++index) {
            String suPath = suPaths[index];
            File file = new File(suPath);
            if (file.exists()) {
                return true;
            }
        }

        return false;
    }

    public static void createInviteShareImage() {
        LayoutInflater inflater = LayoutInflater.from(AppContext.getTopContext());
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.invite_share_layout, null);
        ImageView imageView = layout.findViewById(R.id.invite_share_qr);
        TextView uidView = layout.findViewById(R.id.invite_share_id);

        uidView.setText(String.valueOf(AccountManager.getInstance().getUserId()));

        Bitmap avatar = BitmapFactory.decodeResource(AppContext.getResources(), R.drawable.share_invite_logo);
        Bitmap qr = QrCodeGenerator.generate(AccountManager.getInstance().getInviteLink(), dpToPx(156), avatar);
        imageView.setImageBitmap(qr);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(dpToPx(360), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(dpToPx(640), View.MeasureSpec.AT_MOST);

        layout.measure(widthSpec, heightSpec);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);

        String shareFile = String.valueOf(Math.abs(AccountManager.getInstance().getUserId() + AccountManager.getInstance().getInviteLink().hashCode()));
        saveBitmapToCache(bitmap, shareFile);

        bitmap.recycle();
        qr.recycle();
    }

    public static boolean hasSuCommand() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")});
            // 返回一个可以用于读取进程标准输出的缓冲区
            BufferedReader read = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // 按行读取数据
            String line = read.readLine();
            if (line != null) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                // 结束进程
                process.destroy();
            }
        }
    }

    // Searches the class hierarchy for the field and sets its value
    public static void setFieldValue(Object target, String fieldName, Object value) {
        if (target == null || TextUtils.isEmpty(fieldName)) {
            return;
        }

        Field field = null;
        for (Class c = target.getClass(); field == null && c != null; ) {
            try {
                field = c.getDeclaredField(fieldName);
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Throwable e) {
            }

            if (field == null) {
                c = c.getSuperclass();
            }
        }

        if (field != null) {
            try {
                field.set(target, value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            System.err.print(fieldName + StringDecoder.decode("", "") + target.getClass().getName());
        }
    }

    public static boolean isMatchingFormat(String email) {
        return !TextUtils.isEmpty(email) && email.matches(StringDecoder.decode("", ""));
    }

    public static void shareBitmap(Context context, Bitmap bitmap, String fileName) {
        try {
            String cacheFile = saveBitmapToCache(bitmap, fileName);

            File file = new File(cacheFile);
            Uri uri = getFileUri(context, file);

            Intent shareIntent = new Intent(StringDecoder.decode("", ""));
            shareIntent.setType(StringDecoder.decode("", ""));
            shareIntent.putExtra(StringDecoder.decode("", ""), uri);

            Intent sharer = Intent.createChooser(shareIntent, fileName);
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(sharer, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : activities) {
                context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            context.startActivity(sharer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeAll(Closeable... closeables) {
        if (closeables != null) {
            int length = closeables.length;

            for(int i = 0; i < length; ++i) {
                Closeable closeable = closeables[i];
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public static void openWebPage(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), url);
        activity.startActivity(intent);
    }

    public static boolean containsView(ViewGroup group, View view) {
        int childCount = group.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = group.getChildAt(i);
            if (child == view) {
                return true;
            }

            if (child instanceof ViewGroup && containsView((ViewGroup)child, view)) {
                return true;
            }
        }

        return false;
    }

    public static void openLink(Activity activity, String url, String pkgName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(StringDecoder.decode("", ""), Uri.parse(url));
                intent.addCategory(StringDecoder.decode("", ""));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER | Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                if (url.contains(StringDecoder.decode("", ""))) {
                    openInBrowser(url);
                } else {
                    Intent webIntent = new Intent(activity, WebActivity.class);
                    webIntent.putExtra(StringDecoder.decode("", ""), url);
                    activity.startActivity(webIntent);
                }
            }
        } else {
            Intent launchIntent = buildLaunchIntent(url, pkgName);
            if (launchIntent == null) {
                if (url.contains(StringDecoder.decode("", ""))) {
                    openInBrowser(url);
                } else {
                    Intent webIntent = new Intent(activity, WebActivity.class);
                    webIntent.putExtra(StringDecoder.decode("", ""), url);
                    activity.startActivity(webIntent);
                }
            } else {
                activity.startActivity(launchIntent);
            }
        }

    }

    public static void makeActivityTranslucent(BaseActivity activity) {
        if (!activity.translucentConverted) {
            activity.translucentConverted = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.setTranslucent(true);
            }

            try {
                Class listenerClass = null;
                Class[] declaredClasses = Activity.class.getDeclaredClasses();
                int length = declaredClasses.length;

                for(int i = 0; i < length; ++i) {
                    Class declaredClass = declaredClasses[i];
                    if (declaredClass.getSimpleName().contains(StringDecoder.decode("", ""))) {
                        listenerClass = declaredClass;
                    }
                }

                String methodName = StringDecoder.decode("", "");
                Class[] paramTypes = new Class[]{listenerClass, ActivityOptions.class};
                Method method = Activity.class.getDeclaredMethod(methodName, paramTypes);
                method.setAccessible(true);
                Object[] args = new Object[]{null, null};
                method.invoke(activity, args);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    public static ThreadFactory newDaemonThreadFactory(String name, boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }

    public static void deleteRecursively(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException(StringDecoder.decode("", "") + dir);
        } else {
            int length = files.length;

            for(int i = 0; i < length; ++i) {
                File file = files[i];
                if (file.isDirectory()) {
                    deleteRecursively(file);
                }

                if (!file.delete()) {
                    throw new IOException(StringDecoder.decode("", "") + file);
                }
            }

        }
    }

    public static void showToast(final int resId) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getAppContext(), AppContext.getAppContext().getString(resId), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static final int dipToPx(Context context, int dip) {
        return dipToPixels(context.getResources(), dip);
    }

    public static final String urlEncode(String value) {
        if (value == null) {
            return value;
        } else {
            try {
                value = URLEncoder.encode(value, StringDecoder.decode("", ""));
            } catch (UnsupportedEncodingException e) {
                ;
            }

            return value;
        }
    }

    public static final int dipToPixels(Resources resources, int dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics()) + 1.0F);
    }

    public static final void writeIntBigEndian(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte)(value >> 24 & 255);
        buffer[offset + 1] = (byte)(value >> 16 & 255);
        buffer[offset + 2] = (byte)(value >> 8 & 255);
        buffer[offset + 3] = (byte)(value & 255);
    }

    public static float floatDpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static void placeholderInit(Context context) {
    }

    public static final int dpToPx(int dp) {
        return dpToPxForContext(AppContext.getAppContext(), dp);
    }

    public static final int dpToPxForContext(Context context, int dp) {
        float density = 0.0F;
        if (context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
            density = context.getResources().getDisplayMetrics().density;
        }

        return (int)(dp * density + 0.5F);
    }

    public static float sinInterpolate(float v) {
        return (float) Math.sin((float) ((v - 0.5F) * 0.4712389167638204));
    }

    public static String findInstalledApkPath() {
        Runtime runtime = Runtime.getRuntime();
        String packageName = StringDecoder.decode("", "");
        String command = String.format(StringDecoder.decode("", ""), packageName);
        try {
            Process process = runtime.exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            StringBuffer result = new StringBuffer();
            char[] buf = new char[1024];
            int count;
            while ((count = reader.read(buf)) != -1) {
                result.append(buf, 0, count);
            }
            reader.close();
            String apkPath = result.toString();
            if (!isBlank(apkPath)) {
                int separatorIndex = apkPath.indexOf(StringDecoder.decode("", ""));
                apkPath = apkPath.substring(separatorIndex + 1);
                apkPath = apkPath.replaceAll("\n", "");
                if (LoopApplication.getInstance().getApplicationInfo().sourceDir.equals(apkPath)) {
                    return apkPath;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] generateRandomKey() {
        byte[] random = RandomKeyProvider.getKey();
        SecureRandom secureRandom = getSecureRandom();
        secureRandom.nextBytes(random);
        secureRandom.nextInt();
        return random;
    }

    public static void startDownload(String url) {
        DownloadManager.getInstance().start(url, false, null);
    }

    public static boolean useExternalBrowser() {
        return BuildFlags.externalBrowser;
    }

    public static String getDeviceToken() {
        return android.provider.Settings.Secure.getString(AppContext.getAppContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }
}
