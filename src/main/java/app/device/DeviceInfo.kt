/*
 * Gathers a snapshot of device properties into a map of string keys and string values: build
 * identifiers, screen, RAM, storage, battery, sensors, SIM, network state, and root, emulator and
 * cloud-phone indicators. collectInfoAsync runs collectDeviceInfo on a new thread, adds the
 * comma-joined installed package list under all_package, and posts the map to the main looper for
 * the callback. collectDeviceInfo builds the map once under a lock and keeps it in the volatile
 * cache, which nothing here clears, so later calls get that same map. Yes/no findings are stored
 * as "1" or "0", and many probes catch their own failures and fall back to false, zero, null or
 * "unknown".
 */
package app.device

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.Locale

/**
 * 设备基础信息采集（异步）。
 *
 * - 设备信息会缓存，避免重复计算。
 * - 采集逻辑放在后台线程，回调仍然在主线程。
 */
object DeviceInfo {
    /**
     * Guards building the cache, so two threads making the first call at the same time compute the
     * map only once.
     */
    private val lock = Any()
    /**
     * Null until the first full build; volatile so a map written by one thread is seen by others
     * on the lock-free fast path.
     */
    @Volatile private var cache: Map<String, String>? = null


    /** 设备信息回调（在主线程触发） */
    interface InfoCallback {
        /**
         * Receives the cached device fields plus all_package, which is computed fresh for each
         * request.
         */
        fun onInfo(info: Map<String, String>)
    }

    /**
     * 异步采集设备信息。
     *
     * @param context App 上下文
     * @param callback 结果回调（主线程）
     */
    fun collectInfoAsync(context: Context, callback: InfoCallback?) {
        // A null callback returns before any thread starts, so nothing is collected at all.
        if (callback == null) return
        // Bound to the main looper, so delivery happens on the main thread whichever thread called
        // this.
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            // toMutableMap makes a new map, so adding all_package below leaves the shared cached
            // map untouched.
            val info = collectDeviceInfo(context).toMutableMap()
            // The package list is not cached; every async request queries the package manager
            // again.
            info["all_package"] = getInstalledPackageNames(context)
            mainHandler.post { deliverInfo(callback, info) }
        }.start()
    }

    /**
     * 在主线程把采集结果交给回调。
     */
    private fun deliverInfo(callback: InfoCallback, info: Map<String, String>) {
        callback.onInfo(info)
    }

    fun hasSuBinary(): Boolean {
        val suPaths = arrayOf(
            "/system/bin/su",
            "/system/xbin/su",
            "/system/sbin/su",
            "/sbin/su",
            "/vendor/bin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su"
        )
        // The first path that exists returns true; only existence is checked, not whether the file
        // can run.
        for (path in suPaths) {
            if (File(path).exists()) return true
        }
        return false
    }

    fun isAdbEnabled(context: Context): Boolean {
        return try {
            // Reads the setting with a default of 0; any positive value counts as enabled, and any
            // throwable yields false.
            Settings.Secure.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) > 0
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 检测是否有 VPN 连接（通过当前活动网络的类型）
     */
    fun isVpnActive(context: Context): Boolean {
        // A missing connectivity service returns false instead of throwing.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val network = cm.activeNetworkInfo ?: return false
        // Only the currently active network's type is compared, so a VPN that is not the active
        // network reports false.
        return network.type == ConnectivityManager.TYPE_VPN
    }

    /**
     * 通过 su shell 命令二次验证 root 权限。
     * 执行 su -c id 检查是否能获得 root（uid=0）。
     */
    fun isSuShellAvailable(): Boolean {
        var process: Process? = null
        return try {
            // If no su binary can be started, exec throws and the catch below returns false.
            process = Runtime.getRuntime().exec(arrayOf("su", "-c", "id"))
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            // Only the first output line is read; null becomes "", which gives false. For example,
            // "uid=0(root) gid=0(root)" contains uid=0 and gives true.
            val output = reader.readLine() ?: ""
            output.contains("uid=0")
        } catch (_: Exception) {
            false
        } finally {
            // Runs on both success and failure; process stays null when exec itself threw, so the
            // safe call skips it.
            process?.destroy()
        }
    }

    /**
     * 检测设备是否支持蓝牙功能
     */
    fun hasBluetooth(context: Context): Boolean {
        val pm = context.packageManager
        return try {
            // Either classic Bluetooth or Bluetooth LE is enough to return true.
            pm.hasSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH) ||
                    pm.hasSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 获取设备已安装应用包名列表（多包透传）
     *
     * 返回格式：逗号分隔的包名列表
     */
    fun getInstalledPackageNames(context: Context): String {
        val packageList = mutableListOf<String>()
        try {
            val pm = context.packageManager
            val packages = pm.getInstalledPackages(0)
            for (pkg in packages) {
                val packageName = pkg.packageName
                // Null or empty names are skipped, so the joined string never has empty entries.
                if (!packageName.isNullOrEmpty()) {
                    packageList.add(packageName)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // An empty string covers both a failed query and an empty list. Otherwise ["a", "b", "c"]
        // joins to "a,b,c", and the i < size - 1 check keeps a trailing comma off.
        return if (packageList.isEmpty()) {
            ""  // 返回空字符串表示无法获取
        } else {
            val result = StringBuilder()
            for (i in packageList.indices) {
                result.append(packageList[i])
                if (i < packageList.size - 1) {
                    result.append(",")
                }
            }
            result.toString()
        }
    }

    /**
     * 采集设备信息（同步，内部使用）。
     */
    fun collectDeviceInfo(context: Context): Map<String, String> {
        // Fast path without the lock once the map exists; the context passed to later calls is
        // then not used.
        cache?.let { return it }
        synchronized(lock) {
            // Checked again inside the lock, so a thread that waited while another built the map
            // returns that map instead of building a second one.
            val cached = cache
            if (cached != null) return cached

            // LinkedHashMap keeps keys in the order they are put in below.
            val info = LinkedHashMap<String, String>()
            info["sys_version"] = getOsVersion()
            info["brand"] = getBrand()
            info["model"] = getModel()

            info["cpu_abi"] = cpuAbi
            // A null result from OaidHelper.getOaid() is stored as an empty string, so every value
            // stays non-null.
            info["oaid"] = OaidHelper.getOaid() ?: ""
            info["usb"] = if (isAdbEnabled(context)) "1" else "0"
            info["develop"] = if (isDevelopmentEnabled(context)) "1" else "0"
            info["is_phone"] = if (isPhone(context)) "1" else "0"
            // isRooted repeats the checks stored separately as su_exists and has_superuser_app,
            // and may start an su process.
            info["is_root"] = if (isRooted(context)) "1" else "0"
            info["is_emulator"] = if (isEmulator) "1" else "0"
            info["is_cloud_phone"] = if (isCloudPhone) "1" else "0"
            info["su_exists"] = if (hasSuBinary()) "1" else "0"
            info["has_superuser_app"] = if (hasSuperuserApp(context)) "1" else "0"
            info["installer_package"] = getInstallerPackage(context) ?: ""
            info["is_vpn"] = if (isVpnActive(context)) "1" else "0"
            info["has_proxy"] = if (hasProxy(context)) "1" else "0"
            info["sensor_count"] = getSensorCount(context).toString()
            info["hardware"] = Build.HARDWARE
            info["product"] = Build.PRODUCT
            info["board"] = Build.BOARD
            info["bootloader"] = Build.BOOTLOADER
            info["is_sim_card"] = if (isSimCardReady(context)) "1" else "0"

            // 屏幕信息
            val dm = context.resources.displayMetrics
            info["screen_width"] = dm.widthPixels.toString()
            info["screen_height"] = dm.heightPixels.toString()
            info["screen_density"] = dm.density.toString()
            info["screen_density_dpi"] = dm.densityDpi.toString()

            // 硬件信息
            info["total_ram_mb"] = getTotalRamMb(context).toString()
            info["total_storage_gb"] = getTotalStorageGb().toString()

            // 电池信息
            val battery = getBatteryInfo(context)
            // Indexing 0 and 1 relies on getBatteryInfo returning two entries, including on
            // failure.
            info["battery_level"] = battery[0]
            info["is_charging"] = battery[1]

            // 蓝牙支持
            info["bluetooth"] = if (hasBluetooth(context)) "1" else "0"

            // Assigned only after every key is filled, so fast-path readers never see a half-built
            // map.
            cache = info
            return info
        }
    }

    fun isRooted(context: Context): Boolean {
        // Short-circuit order runs the cheap file and package checks first; the su process starts
        // only if both return false.
        return hasSuBinary() || hasSuperuserApp(context) || isSuShellAvailable()
    }

    fun getBrand(): String = Build.BRAND

    fun getModel(): String = Build.MODEL

    fun getOsVersion(): String = Build.VERSION.RELEASE

    val isEmulator: Boolean
        get() {
            val brand = Build.BRAND
            val model = Build.MODEL
            val device = Build.DEVICE
            val product = Build.PRODUCT
            val hardware = Build.HARDWARE
            val manufacturer = Build.MANUFACTURER

            val check = arrayOf(
                "generic", "google_sdk", "sdk", "sdk_gphone"
            )
            // Brand is lowercased and searched by substring, so any brand containing "sdk" or
            // "generic" matches.
            for (c in check) if (brand.lowercase(Locale.ROOT).contains(c)) return true

            val check2 = arrayOf(
                "sdk", "google_sdk", "Android SDK built for x86", "AOSP on IA Emulator"
            )
            // Model matching is a case-sensitive substring search.
            for (c in check2) if (model.contains(c)) return true

            val check3 = arrayOf(
                "generic", "generic_x86", "generic_x86_64", "vbox86p"
            )
            // Device, product and hardware below need exact, case-sensitive equality, not
            // substring.
            for (c in check3) if (device == c) return true

            val check4 = arrayOf(
                "sdk", "google_sdk", "sdk_phone", "sdk_x86"
            )
            for (c in check4) if (product == c) return true

            val check5 = arrayOf(
                "goldfish", "ranchu", "vbox86"
            )
            for (c in check5) if (hardware == c) return true

            val manufacturerArr = arrayOf(
                "unknown", "Genymotion", "oracle"
            )
            // Manufacturer is compared whole but ignoring case, so "UNKNOWN" matches "unknown".
            for (c in manufacturerArr) if (manufacturer.equals(
                    c,
                    ignoreCase = true
                )
            ) return true

            // Reached only when none of the six groups matched.
            return false
        }

    val isCloudPhone: Boolean
        // 云手机检测：根据品牌、型号、厂商的特征列表检测
        get() {
            // All five fields are lowercased, so every contains check below ignores case.
            val brand = Build.BRAND.lowercase(Locale.ROOT)
            val model = Build.MODEL.lowercase(Locale.ROOT)
            val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
            val hardware = Build.HARDWARE.lowercase(Locale.ROOT)
            val product = Build.PRODUCT.lowercase(Locale.ROOT)

            // 品牌特征
            val cloudPhoneBrands = arrayOf(
                "redfinger", "cloudphone", "armour", "gignano", "bytecloud"
            )
            // 品牌特征
            val emulatorBrands = arrayOf(
                "celong", "droid4x", "mumu", "ldplayer", "bluestacks",
                "nox", "xyaz", "syzs"
            )
            // 品牌特征
            val cloudServiceBrands = arrayOf(
                "duoku", "tencent", "capp"
            )
            // 型号特征
            val cloudPhoneModels = arrayOf(
                "redfinger", "cloud", "armour", "gignano"
            )
            // 型号特征
            val boardModels = arrayOf(
                "rk3188", "rk3288", "rk3399", "mtk6595", "mtk6795",
                "px30", "rk3328", "rk3368"
            )
            // 厂商特征
            val cloudManufacturers = arrayOf(
                "redfinger", "armour", "asiarock", "rockchip", "amlogic",
                "allwinner", "actions", "sunchip", "ezcast"
            )

            // 检测品牌
            for (s in cloudPhoneBrands) {
                // Substring match: a brand of "Nox" becomes "nox" and matches the second list's
                // entry.
                if (brand.contains(s)) return true
            }
            for (s in emulatorBrands) {
                if (brand.contains(s)) return true
            }
            // 检测型号
            for (s in cloudPhoneModels) {
                if (model.contains(s)) return true
            }
            for (s in boardModels) {
                // Model is tested by substring against these board names as well.
                if (model.contains(s)) return true
            }
            // 检测品牌
            for (s in cloudServiceBrands) {
                if (brand.contains(s)) return true
            }
            // 检测厂商
            for (s in cloudManufacturers) {
                if (manufacturer.contains(s)) return true
            }
            // 检测硬件
            if ((hardware.contains("intel") || hardware.contains("amd")) &&
                (product.contains("android_x86") || product.contains("android-x86"))
            ) return true

            // Reached when no list matched and the last rule failed; that rule needs both an
            // intel/amd hardware string and an android_x86 or android-x86 product.
            return false
        }

    val cpuAbi: String
        get() {
            // Takes the first entry of SUPPORTED_ABIS, the most preferred ABI; a null or empty
            // array yields "".
            val abis: Array<String>? = Build.SUPPORTED_ABIS
            if (abis != null && abis.isNotEmpty()) {
                return abis[0]
            }
            return ""
        }

    fun isDevelopmentEnabled(context: Context): Boolean {
        return try {
            // Any positive value counts as enabled; any throwable yields false.
            Settings.Global.getInt(
                context.contentResolver,
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                0
            ) > 0
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    fun isPhone(context: Context): Boolean {
        return try {
            val intent = Intent()
            // True means some installed activity can handle a dial intent, not that the device can
            // place calls.
            intent.data = Uri.parse("tel:" + "100")
            intent.action = Intent.ACTION_DIAL
            intent.resolveActivity(context.packageManager) != null
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 获取应用的安装来源包名，获取失败时返回 null。
     */
    fun getInstallerPackage(context: Context, packageName: String = context.packageName): String? {
        var installer: String? = null
        try {
            // From Android R, getInstallSourceInfo is used, preferring the initiating package and
            // falling back to the installing one. Older versions use the deprecated call. Any
            // exception leaves installer null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val sourceInfo = context.packageManager.getInstallSourceInfo(packageName)
                installer = sourceInfo.initiatingPackageName
                if (installer == null) {
                    installer = sourceInfo.installingPackageName
                }
            } else {
                @Suppress("DEPRECATION")
                installer = context.packageManager.getInstallerPackageName(packageName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return installer
    }

    fun getSensorCount(context: Context): Int {
        return try {
            val sm = context.getSystemService(
                Context.SENSOR_SERVICE
            ) as? SensorManager
            // A missing sensor manager or null list gives 0.
            sm?.getSensorList(Sensor.TYPE_ALL)?.size ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * totalMem is divided as a Long before conversion, so the fraction is dropped: 4,000,000,000
     * bytes gives 3814.0, not 3814.69.
     */
    fun getTotalRamMb(context: Context): Double {
        return try {
            val am = context.getSystemService(
                Context.ACTIVITY_SERVICE
            ) as ActivityManager
            val mi = ActivityManager.MemoryInfo()
            am.getMemoryInfo(mi)
            (mi.totalMem / 1048576L).toDouble()
        } catch (e: Exception) {
            0.0
        }
    }

    fun getTotalStorageGb(): Double {
        return try {
            val stat = StatFs(Environment.getDataDirectory().path)
            // Divided as a double, so the fraction is kept: 64,000,000,000 bytes gives about
            // 59.60.
            val totalBytes = stat.totalBytes
            (totalBytes / (1024.0 * 1024.0 * 1024.0))
        } catch (e: Exception) {
            0.0
        }
    }

    fun hasProxy(context: Context): Boolean {
        val p = System.getProperty("http.proxyHost")
        // A non-empty http.proxyHost system property returns true at once.
        if (p != null && p.isNotEmpty()) return true
        return try {
            val confProxy = System.getProperty("http.proxyHost")
            val confProxyPort = System.getProperty("http.proxyPort")
            // A missing port defaults to -1; a non-numeric port makes parseInt throw, which yields
            // false.
            val port = Integer.parseInt(confProxyPort ?: "-1")
            !TextUtils.isEmpty(confProxy) && port != -1
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    fun isSimCardReady(context: Context): Boolean {
        val tm = context.getSystemService(
            Context.TELEPHONY_SERVICE
        ) as TelephonyManager
        // Only SIM_STATE_READY counts; absent, locked or unknown SIM states give false.
        return tm.simState == TelephonyManager.SIM_STATE_READY
    }

    fun hasSuperuserApp(context: Context): Boolean {
        val pm = context.packageManager
        val suPackages = arrayOf(
            "com.noshufou.android.su",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            "com.kingroot.kinguser",
            "com.kingo.root",
            "com.topjohnwu.magisk"
        )
        // Each name is looked up in turn, and the first installed one returns true. Only
        // NameNotFoundException is caught, so other exceptions propagate to the caller.
        for (pkg in suPackages) {
            try {
                pm.getPackageInfo(pkg, 0)
                return true
            } catch (_: PackageManager.NameNotFoundException) {
                // 跳过
            }
        }
        return false
    }

    /**
     * 批量获取电池电量和充电状态。
     *
     * @return list[0] 表示电池电量，list[1] 表示是否充电中
     */
    fun getBatteryInfo(context: Context): List<String> {
        val result = ArrayList<String>()
        try {
            val bm = context.getSystemService(
                Context.BATTERY_SERVICE
            ) as BatteryManager
            // Capacity is the charge percentage; status is a BatteryManager status code.
            val level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            val status = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
            // A full battery counts as charging too, so "1" also covers a full battery.
            val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL
            result.add(level.toString())
            result.add(if (isCharging) "1" else "0")
        } catch (e: Exception) {
            // ignore
        }
        // On failure both slots become "unknown", so callers reading indexes 0 and 1 still get a
        // value.
        if (result.isEmpty()) {
            result.add("unknown")
            result.add("unknown")
        }
        return result
    }
}
