package app.media;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.os.BaseBundle;
import android.os.Build;
import android.view.View;

import annotations.AnnotationEntry;
import annotations.AnnotationSet;

import app.animation.DialogUtils;

import application.AppContext;

import checks.NullChecks;

import codecs.CodecInfo;
import codecs.CodecQueryException;
import codecs.CodecSelector;
import codecs.CodecUtil;

import collect.IndexedList;

import com.rentetix.hellomovie.R;
import com.rentetix.hellomovie.TopApplication;
import com.rentetix.sapkit.core.EVX_INPUT_DEVICE;
import com.rentetix.sapkit.core.EVX_PERFORMANCE_MODE;

import descriptors.ClassDecl;
import descriptors.Classifier;
import descriptors.Declaration;
import descriptors.ModuleDecl;
import descriptors.ResetCoroutine;

import formats.FormatBuilder;
import formats.MediaFormatSpec;
import formats.MimeTypeUtil;

import groups.ItemGroup;

import java.util.Iterator;
import java.util.List;

import lookup.LookupRecorder;
import lookup.LookupSource;

import messaging.ProxyNotificationSetup;

import modules.AssetLocation;
import modules.FragmentImpl;

import names.QualifiedName;
import names.SimpleName;

import prefs.PreferenceStore;

import results.TaskResults;

import scopes.ClassifierScope;
import scopes.NestedScope;

import strings.StringConcat;

import support.PerformancePointFactory;

import tasks.TaskSource;

import text.TextMatcher;

public abstract class AppMediaUtils {

    // Returns 2 if an AVC decoder covers the reference performance point, 1 if none does, 0 otherwise
    public static int queryAvcPerformance(boolean secureDecoder) {
        // A CodecQueryException raised while querying decoders ends the search and gives 0.
        try {
            FormatBuilder formatBuilder = new FormatBuilder();
            formatBuilder.sampleMimeType = MimeTypeUtil.normalize("video/avc");
            MediaFormatSpec format = new MediaFormatSpec(formatBuilder);
            if (format.sampleMimeType != null) {
                IndexedList decoderInfos = CodecUtil.getDecoderInfos(CodecSelector.DEFAULT, format, secureDecoder, false);
                for (int i = 0; i < decoderInfos.size; i++) {
                    CodecInfo codecInfo = (CodecInfo) decoderInfos.get(i);
                    if (codecInfo.capabilities != null && codecInfo.capabilities.getVideoCapabilities() != null) {
                        List<MediaCodecInfo.VideoCapabilities.PerformancePoint> supportedPerformancePoints = codecInfo.capabilities
                                .getVideoCapabilities().getSupportedPerformancePoints();
                        if (supportedPerformancePoints != null && !supportedPerformancePoints.isEmpty()) {
                            PerformancePointFactory.prepare();
                            MediaCodecInfo.VideoCapabilities.PerformancePoint point = PerformancePointFactory.create();
                            for (int j = 0; j < supportedPerformancePoints.size(); j++) {
                                if (supportedPerformancePoints.get(j).covers(point)) {
                                    return 2;
                                }
                            }
                            // Only the first decoder that reports a non-empty list of performance
                            // points decides the result. Later decoders are never examined.
                            return 1;
                        }
                    }
                }
            }
        } catch (CodecQueryException e) {
        }
        return 0;
    }

    /**
     * Returns the first entry whose name equals fqName, or null when none does. annotationSet
     * itself is not checked for null.
     */
    public static AnnotationEntry findByFqName(AnnotationSet annotationSet, QualifiedName fqName) {
        NullChecks.checkParameter(fqName, "fqName");
        Iterator iterator = annotationSet.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (NullChecks.areEqual(((AnnotationEntry) next).getFqName(), fqName)) {
                return (AnnotationEntry) next;
            }
        }
        return null;
    }

    public static final int countItems(ItemGroup group) {
        NullChecks.checkParameter(group, "<this>");
        return group.getItems().size();
    }

    /**
     * A stored preference other than -1 wins over every device rule, because -1 marks it as unset.
     * Otherwise SDK 33 and above always get NONE, whatever the model.
     */
    public static int getAudioPerformanceMode() {
        TopApplication application = TopApplication.instance;
        int storedMode = PreferenceStore.of(AppContext.get()).getInt("evx_hm_android_audio_performance_mode", -1);
        if (storedMode != -1) {
            return storedMode;
        }
        int swigValue = EVX_PERFORMANCE_MODE.LOW_LATENCY.swigValue();
        String model = Build.MODEL;
        // These models do not use low latency mode
        if (TextMatcher.matches(model, "SO-41A") || TextMatcher.matches(model, "SOV43") || TextMatcher.matches(model, "A001SO") || TextMatcher.matches(model, "XQ-AU42") || TextMatcher.matches(model, "ASUS_X01AD")) {
            swigValue = EVX_PERFORMANCE_MODE.NONE.swigValue();
        }
        if (Build.VERSION.SDK_INT >= 33) {
            swigValue = EVX_PERFORMANCE_MODE.NONE.swigValue();
        }
        return swigValue;
    }

    /**
     * Gives a colour list only for a plain colour drawable or a ColorStateListDrawable, and null
     * for anything else. ColorStateListDrawable exists only from API 29, so the version is checked
     * before the instanceof test.
     */
    public static ColorStateList toColorStateList(Drawable drawable) {
        return drawable instanceof ColorDrawable ? ColorStateList.valueOf(((ColorDrawable) drawable).getColor()) : (Build.VERSION.SDK_INT < 29 || !(drawable instanceof ColorStateListDrawable)) ? null : ((ColorStateListDrawable) drawable).getColorStateList();
    }

    /**
     * Builds "mode,device". An unrecognised mode or input device leaves that half empty, but the
     * comma is always present.
     */
    public static String getAudioConfigString() {
        String modeName;
        int audioPerformanceMode = getAudioPerformanceMode();
        String deviceName = "";
        if (audioPerformanceMode == EVX_PERFORMANCE_MODE.LOW_LATENCY.swigValue()) {
            modeName = EVX_PERFORMANCE_MODE.LOW_LATENCY.toString();
            NullChecks.checkNotNull(modeName);
        } else if (audioPerformanceMode == EVX_PERFORMANCE_MODE.PWR_SAVING.swigValue()) {
            modeName = EVX_PERFORMANCE_MODE.PWR_SAVING.toString();
            NullChecks.checkNotNull(modeName);
        } else if (audioPerformanceMode == EVX_PERFORMANCE_MODE.NONE.swigValue()) {
            modeName = EVX_PERFORMANCE_MODE.NONE.toString();
            NullChecks.checkNotNull(modeName);
        } else {
            modeName = "";
        }
        TopApplication application = TopApplication.instance;
        // An unset input preference counts as GENERIC.
        int inputDevice = PreferenceStore.of(AppContext.get()).getInt("evx_hm_android_audiorecord_input", -1);
        if (inputDevice == -1) {
            inputDevice = EVX_INPUT_DEVICE.GENERIC.swigValue();
        }
        if (inputDevice == EVX_INPUT_DEVICE.GENERIC.swigValue()) {
            deviceName = EVX_INPUT_DEVICE.GENERIC.toString();
            NullChecks.checkNotNull(deviceName);
        } else if (inputDevice == EVX_INPUT_DEVICE.CAMCORDER.swigValue()) {
            deviceName = EVX_INPUT_DEVICE.CAMCORDER.toString();
            NullChecks.checkNotNull(deviceName);
        } else if (inputDevice == EVX_INPUT_DEVICE.VOICE_RECOGNITION.swigValue()) {
            deviceName = EVX_INPUT_DEVICE.VOICE_RECOGNITION.toString();
            NullChecks.checkNotNull(deviceName);
        } else if (inputDevice == EVX_INPUT_DEVICE.VOICE_COMMUNICATION.swigValue()) {
            deviceName = EVX_INPUT_DEVICE.VOICE_COMMUNICATION.toString();
            NullChecks.checkNotNull(deviceName);
        } else if (inputDevice == EVX_INPUT_DEVICE.UNPROCESSED.swigValue()) {
            deviceName = EVX_INPUT_DEVICE.UNPROCESSED.toString();
            NullChecks.checkNotNull(deviceName);
        }
        return StringConcat.concat(modeName, ",", deviceName);
    }

    /**
     * Climbs the containers to the first one whose own container is a ResetCoroutine, and returns
     * it if it is a Classifier. It returns null when the chain runs out, when the climb reaches a
     * ResetCoroutine, or when that container is not a Classifier.
     */
    public static final Classifier findContainingClass(Declaration declaration) {
        NullChecks.checkParameter(declaration, "<this>");
        Declaration container = declaration.getContainingDeclaration();
        Classifier classifier = null;
        if (container == null) {
            return null;
        }
        if (declaration instanceof ResetCoroutine) {
            return null;
        }
        if (!(container.getContainingDeclaration() instanceof ResetCoroutine)) {
            return findContainingClass(container);
        }
        if (container instanceof Classifier) {
            classifier = (Classifier) container;
        }
        return classifier;
    }

    public static boolean containsFqName(AnnotationSet annotationSet, QualifiedName fqName) {
        NullChecks.checkParameter(fqName, "fqName");
        return annotationSet.find(fqName) != null;
    }

    /**
     * Does nothing once the "proxy_notification_initialized" preference is true. Delegation
     * defaults to true whenever the package manager, application info, meta-data or key is
     * missing, or when the package lookup fails.
     */
    public static void initNotificationDelegation(Context context) {
        if (DialogUtils.getPreferences(context).getBoolean("proxy_notification_initialized", false)) {
            return;
        }
        boolean delegationEnabled;
        try {
            Context applicationContext = context.getApplicationContext();
            PackageManager packageManager = applicationContext.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationContext.getPackageName(), 128);
                if (applicationInfo != null) {
                    BaseBundle metaData = applicationInfo.metaData;
                    if (metaData != null && metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                        delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                    } else {
                        delegationEnabled = true;
                    }
                } else {
                    delegationEnabled = true;
                }
            } else {
                delegationEnabled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            delegationEnabled = true;
        }
        // Proxy setup runs only on API 29 and above. Older versions get no setup.
        if (Build.VERSION.SDK_INT >= 29) {
            TaskSource taskSource = new TaskSource();
            new ProxyNotificationSetup(context, delegationEnabled, taskSource).run();
        } else {
            TaskResults.forResult(null);
        }
    }

    public static final void recordLookup(LookupRecorder recorder, LookupSource location, ResetCoroutine scopeOwner, SimpleName name) {
        NullChecks.checkParameter(recorder, "<this>");
        NullChecks.checkParameter(scopeOwner, "scopeOwner");
        NullChecks.checkParameter(name, "name");
        ((FragmentImpl) scopeOwner).storage.invoke();
        String asString = name.asString();
        NullChecks.checkExpression(asString, "name.asString()");
    }

    /**
     * Resolves a dotted name such as a.b.C.D in two steps. It first looks for D in package a.b.C.
     * Failing that, it resolves a.b.C as a class (recursively) and looks up D in that class's
     * inner scope. The root name, and any name without a match, give null.
     */
    public static final ClassDecl findClassByFqName(ModuleDecl module, QualifiedName fqName) {
        NullChecks.checkParameter(module, "<this>");
        NullChecks.checkParameter(fqName, "fqName");
        if (fqName.isRoot()) {
            return null;
        }
        QualifiedName parent = fqName.parent();
        NullChecks.checkExpression(parent, "fqName.parent()");
        // The package view must be an AssetLocation, or this cast throws ClassCastException.
        ClassifierScope scope = ((AssetLocation) module.getPackage(parent)).scope;
        SimpleName shortName = fqName.shortName();
        NullChecks.checkExpression(shortName, "fqName.shortName()");
        Classifier classifier = scope.findClassifier(shortName, LookupSource.FROM_BUILTINS);
        ClassDecl classDecl = classifier instanceof ClassDecl ? (ClassDecl) classifier : null;
        if (classDecl != null) {
            return classDecl;
        }
        QualifiedName outerName = fqName.parent();
        NullChecks.checkExpression(outerName, "fqName.parent()");
        // Each recursion drops one segment and stops at the root, so the depth is bounded by the
        // number of segments.
        ClassDecl outerClass = findClassByFqName(module, outerName);
        if (outerClass == null) {
            return null;
        }
        NestedScope innerScope = outerClass.getInnerScope();
        if (innerScope == null) {
            return null;
        }
        SimpleName nestedName = fqName.shortName();
        NullChecks.checkExpression(nestedName, "fqName.shortName()");
        Classifier nested = innerScope.findClassifier(nestedName, LookupSource.FROM_BUILTINS);
        if (nested instanceof ClassDecl) {
            return (ClassDecl) nested;
        }
        return null;
    }

    /**
     * Stores the view model under its own id key, so it does not clash with the view's plain tag.
     * Passing null leaves no model under that key.
     */
    public static final void bindViewTag(View view, ItemViewModel viewModel) {
        NullChecks.checkParameter(view, "<this>");
        view.setTag(R.id.item_view_model_binding_tag, viewModel);
    }
}
