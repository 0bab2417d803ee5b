/*
 * Gates app features behind Android runtime permissions. Each public entry point either checks
 * whether the needed permissions are already granted and calls the caller's DetectionListener.ok()
 * at once, or shows a HintDialog whose confirm button starts a PermissionXUtil request. That
 * request goes to the activity returned by XAppActivityManager's currentActivity(), or to a
 * supplied fragment. After a request, ok() is reached only through onAgree, so refusing or
 * cancelling leaves the listener uncalled. Which permissions are needed depends on
 * Build.VERSION.SDK_INT. The voice flow keeps its pending dialog in the shared mDialog field.
 */
package talvimex.sip.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.tzh.mylibrary.base.XAppActivityManager
import com.tzh.mylibrary.dialog.HintDialog
import com.tzh.mylibrary.util.OnPermissionCallBackListener
import com.tzh.mylibrary.util.PermissionXUtil
import com.tzh.mylibrary.util.picture.PictureSelectorHelper

/**
 * Being a Kotlin object, it is a single instance for the whole process, so every caller shares the
 * one mutable field, mDialog.
 */
object PermissionDetectionNewUtil {

    //检测权限回调
    interface DetectionListener {
        /**
         * Invoked either straight away when the permissions are already held or from an onAgree
         * callback, and never from a cancel or refusal path.
         */
        fun ok()
    }

    /**
     * 检测存储权限(本地信息，文件)
     */
    fun detection(context: Context, listener: DetectionListener) {
        // The hint is shown only when both READ_MEDIA_IMAGES and READ_EXTERNAL_STORAGE are
        // ungranted; if either is granted, the else branch goes straight to getPermission without
        // a hint, and that still requests the full list for the SDK level.
        if (context.packageManager.checkPermission(Manifest.permission.READ_MEDIA_IMAGES, context.packageName) != PackageManager.PERMISSION_GRANTED && context.packageManager.checkPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                context.packageName
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            HintDialog(context, object : HintDialog.HintDialogListener {
                // Cancelling does nothing, so the listener is not called.
                override fun cancel() {
                }

                override fun ok() {
                    // Confirming hands over to getPermission, which chooses the permission list by
                    // SDK level.
                    getPermission(listener)
                }

            }).show(
                hint = "\u8be5\u529f\u80fd\u9700\u8981\u83b7\u53d6\u624b\u673a\u5b58\u50a8\u8bfb\u53d6\u6743\u9650\u4ee5\u7528\u4e8e\u9009\u62e9\u56fe\u7247\u89c6\u9891\uff0c\u662f\u5426\u7ee7\u7eed?",
                okContent = "\u83b7\u53d6",
                cancelContent = "\u53d6\u6d88"
            )
        } else {
            getPermission(listener)
        }
    }

    /**
     * 获取存储权限
     */
    fun getPermission(listener: DetectionListener) {
        // Precondition: the current activity must be an AppCompatActivity, or this cast throws;
        // the passed Context is not used for the request.
        val activity = XAppActivityManager.getInstance().currentActivity() as AppCompatActivity
        val permissions = arrayListOf<String>()
        // On API 33 and later the media-specific image and video reads are asked for, and below
        // that the legacy pair, so on API 32 the list is READ_EXTERNAL_STORAGE and
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//ANDROID 13申请权限
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // onAgree is the only path to listener.ok(); onDisAgree returns without notifying the
        // caller.
        PermissionXUtil.requestAnyPermission(
            activity,
            permissions,
            object : OnPermissionCallBackListener {
                override fun onAgree() {
                    listener.ok()
                }

                override fun onDisAgree() {

                }

            })
    }

    /**
     * A non-null value means a recording-permission dialog has been built and its buttons not yet
     * pressed; because it lives on the object, it is shared across all voice() calls.
     */
    var mDialog: HintDialog? = null

    /**
     * 检测录音权限
     */
    fun voice(context: Context, listener: DetectionListener) {
        // Only RECORD_AUDIO is checked; when it is held, ok() fires synchronously with no dialog.
        if (context.packageManager.checkPermission(Manifest.permission.RECORD_AUDIO, context.packageName) == PackageManager.PERMISSION_GRANTED) {
            listener.ok()
        } else {
            //判断dialog 显示
            if (null == mDialog) {
                // A second voice() call while a dialog is pending reuses it and calls show again
                // on the same instance, so the listener notified is the one from the first call,
                // not the later one.
                mDialog = HintDialog(context, object : HintDialog.HintDialogListener {
                    override fun cancel() {
                        // Clearing the field on either button lets the next voice() call build a
                        // fresh dialog bound to its own listener.
                        mDialog = null
                    }

                    override fun ok() {
                        // Cleared before the request starts, so a voice() call made while the
                        // system prompt is up builds a new dialog.
                        mDialog = null
                        val activity = XAppActivityManager.getInstance().currentActivity() as AppCompatActivity
                        PermissionXUtil.requestRecordPermission(activity, object : OnPermissionCallBackListener {
                            override fun onAgree() {
                                listener.ok()
                            }

                            override fun onDisAgree() {

                            }

                        })
                    }

                })
            }
            // Here the field is either the dialog just built or the one found pending.
            mDialog?.show(
                    hint = "\u8be5\u529f\u80fd\u9700\u8981\u83b7\u53d6\u624b\u673a\u5f55\u97f3\u6743\u9650\u7528\u4e8e\u5f55\u5236\u8bed\u97f3\uff0c\u662f\u5426\u7ee7\u7eed?",
                    okContent = "\u83b7\u53d6",
                    cancelContent = "\u53d6\u6d88"
            )
        }
    }


    /**
     * 检测相机(扫码)权限
     */
    fun camera(context: Context, listener: DetectionListener) {
        // Same gate as voice, but a new HintDialog is built on every call and no field tracks it.
        if (context.packageManager.checkPermission(Manifest.permission.CAMERA, context.packageName) == PackageManager.PERMISSION_GRANTED) {
            listener.ok()
        } else {
            HintDialog(context, object : HintDialog.HintDialogListener {
                override fun ok() {
                    val activity = XAppActivityManager.getInstance().currentActivity() as AppCompatActivity

                    PermissionXUtil.requestCameraPermission(activity, object : OnPermissionCallBackListener {
                        override fun onAgree() {
                            listener.ok()
                        }

                        override fun onDisAgree() {

                        }

                    })
                }

                override fun cancel() {

                }

            }).show(
                hint = "\u8be5\u529f\u80fd\u9700\u8981\u83b7\u53d6\u624b\u673a\u76f8\u673a\u6743\u9650\u7528\u4e8e\u626b\u7801\uff0c\u662f\u5426\u7ee7\u7eed?",
                okContent = "\u83b7\u53d6",
                cancelContent = "\u53d6\u6d88"
            )
        }
    }


    /** 检测联系人权限 */
    fun contacts(context: Context, listener: DetectionListener) {
        if (context.packageManager.checkPermission(Manifest.permission.READ_CONTACTS, context.packageName) == PackageManager.PERMISSION_GRANTED) {
            listener.ok()
        } else {
            HintDialog(context, object : HintDialog.HintDialogListener {
                override fun ok() {
                    val activity = XAppActivityManager.getInstance().currentActivity() as AppCompatActivity
                    // Passes the single permission as a String to requestAnyPermission, unlike the
                    // list form used by the other entry points.
                    PermissionXUtil.requestAnyPermission(activity, Manifest.permission.READ_CONTACTS, object : OnPermissionCallBackListener {
                        override fun onAgree() {
                            listener.ok()
                        }

                        override fun onDisAgree() {
                        }
                    })
                }

                override fun cancel() {

                }
            }).show(
                hint = "\u8be5\u529f\u80fd\u9700\u8981\u83b7\u53d6\u624b\u673a\u8054\u7cfb\u4eba\u6743\u9650\u7528\u4e8e\u5feb\u901f\u9009\u62e9\u901a\u8baf\u5f55\u597d\u53cb\uff0c\u662f\u5426\u7ee7\u7eed?",
                okContent = "\u83b7\u53d6",
                cancelContent = "\u53d6\u6d88"
            )
        }
    }

    /** 检测通讯录模拟通话记录权限 */
    fun audio(context: Context, fragment: Fragment, listener: DetectionListener) {
        // Both READ_CONTACTS and WRITE_CALL_LOG must be held to skip the dialog; checkPermissions
        // returns false at the first missing one.
        if (checkPermissions(context, getAudioRequiredPermissions())) {
            listener.ok()
        } else {
            HintDialog(context, object : HintDialog.HintDialogListener {
                override fun ok() {
                    // Requests through the given fragment instead of XAppActivityManager's current
                    // activity, so this path needs no AppCompatActivity cast.
                    PermissionXUtil.requestAnyPermission(fragment, getAudioRequiredPermissions(), object : OnPermissionCallBackListener {
                        override fun onAgree() {
                            listener.ok()
                        }

                        override fun onDisAgree() {

                        }

                    })
                }

                override fun cancel() {

                }
            }).show(
                hint = "\u8be5\u529f\u80fd\u9700\u8981\u83b7\u53d6\u8054\u7cfb\u4eba\u6743\u9650\u3001\u5199\u5165\u901a\u8bdd\u8bb0\u5f55\u6743\u9650\uff0c\u7528\u4e8e\u521b\u5efa\u6a21\u62df\u901a\u8bdd\u8bb0\u5f55\uff0c\u662f\u5426\u7ee7\u7eed?",
                okContent = "\u83b7\u53d6",
                cancelContent = "\u53d6\u6d88"
            )

        }
    }

    /** 检测视频通话权限功能需要获取录音、相机等权限用于视频通话 **/
    fun video(context: Context, listener: DetectionListener) {
        // For example, on API 31 or later RECORD_AUDIO, CAMERA and BLUETOOTH_CONNECT must all be
        // granted for ok() to fire without a dialog.
        if (checkPermissions(context, getVideoRequiredPermissions())) {
            listener.ok()
        } else {
            HintDialog(context,
                       object : HintDialog.HintDialogListener {
                           override fun ok() {
                               val activity = XAppActivityManager.getInstance().currentActivity() as AppCompatActivity
                               // The list is rebuilt on the same device, so it matches the one
                               // checked above.
                               PermissionXUtil.requestAnyPermission(activity, getVideoRequiredPermissions(), object : OnPermissionCallBackListener {
                                   override fun onAgree() {
                                       listener.ok()
                                   }

                                   override fun onDisAgree() {

                                   }

                               })
                           }

                           override fun cancel() {

                           }
                       }).show(
                    hint = "\u89c6\u9891\u901a\u8bdd\u529f\u80fd\u9700\u8981\u83b7\u53d6\u5f55\u97f3\u3001\u76f8\u673a\u3001\u84dd\u7259\u3001\u8bfb\u5199\u7b49\u6743\u9650\u7528\u4e8e\u89c6\u9891\u901a\u8bdd\uff0c\u662f\u5426\u7ee7\u7eed?",
                    okContent = "\u83b7\u53d6",
                    cancelContent = "\u53d6\u6d88"
            )
        }
    }


    ///////////////////////////////////////////////////////相册选择图片视频//////////////////////////////////////////////////////////

    fun selectPhoto(activity: Activity,
                    maxSelectNum: Int = 1,
                    listener: OnResultCallbackListener<LocalMedia>) {
        // The activity is passed as the Context, so the storage hint dialog is built on it, while
        // getPermission still requests through XAppActivityManager's current activity.
        detection(activity, object : DetectionListener {
            override fun ok() {
                // Picker results go to the caller's OnResultCallbackListener directly;
                // DetectionListener only gates opening the picker, with maxSelectNum defaulting to
                // 1.
                PictureSelectorHelper.onPictureSelector(activity, maxSelectNum, listener)
            }
        })
    }


    //模拟通话记录权限
    private fun getAudioRequiredPermissions(): List<String> {
        // A new list is built on each call, typed as a read-only List.
        return mutableListOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CALL_LOG)
    }

    //视频权限
    private fun getVideoRequiredPermissions(): List<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // API 31 and later adds BLUETOOTH_CONNECT to audio and camera; API 30 gets only
                // audio and camera; below API 30 the storage read and write pair is added, giving
                // four entries.
                mutableListOf(
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mutableListOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
            } else {
                mutableListOf(
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                )
            }


    //申请录音及音频读取权限
    fun audio(context: Context, listener: DetectionListener) {
        // No pre-check and no hint dialog: every call starts the request immediately, and
        // listener.ok() comes only from onAgree.
        val activity = XAppActivityManager.getInstance().currentActivity() as AppCompatActivity
        PermissionXUtil.requestAnyPermission(activity, getAudio(), object : OnPermissionCallBackListener {
            override fun onAgree() {
                listener.ok()
            }

            override fun onDisAgree() {

            }

        })
    }


    //录音及音频存储权限
    private fun getAudio(): List<String> {
        // RECORD_AUDIO is always first, and two storage-related entries follow by SDK level, so
        // the list has three entries on every version.
        val permission = mutableListOf(Manifest.permission.RECORD_AUDIO)

        // API 33 and later adds READ_MEDIA_AUDIO and MANAGE_EXTERNAL_STORAGE; earlier releases add
        // the legacy external storage read and write pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission.add(Manifest.permission.READ_MEDIA_AUDIO)
            permission.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE)

        } else {
            permission.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        return permission
    }

    /**
     * Uses ContextCompat.checkSelfPermission rather than the PackageManager checks used by the
     * single-permission paths; it returns false at the first ungranted entry, and an empty list
     * returns true because the loop never runs.
     */
    private fun checkPermissions(context: Context, permissions: List<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
}
