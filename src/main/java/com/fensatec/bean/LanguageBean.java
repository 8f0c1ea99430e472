/*
 * Builds a locale tag such as zh-Hans-CN from a language, an optional script and an optional
 * region. toString first normalizes the fields in place, then joins the non-empty parts with
 * hyphens.
 */
package com.fensatec.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * <p>
 * language: 见ISO-639，用2-3个字母来表示
 * script：见ISO-15924，用4个字母来表示
 */
public class LanguageBean {
    private String language;
    private String region;
    private String script;

    /**
     * Only yue is rewritten, to zh; every other language, including null or empty, is left alone.
     */
    private void normalizeLanguage() {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        switch (language) {
            case "yue":
                language = "zh";
                break;
            default:
                break;
        }
    }

    private void normalizeScript() {
        if (!TextUtils.isEmpty(script)) {
            return;
        }
        // When script is empty, language must be non-null, otherwise equals throws.
        if (!language.equals("zh")) {
            return;
        }
        // For example, zh with region HK and no script becomes zh-Hant-HK, and zh with region SG
        // becomes zh-Hans-SG; zh with no region becomes zh-Hans, and normalizeRegion adds CN.
        if ("HK".equals(region) || "MO".equals(region) || "TW".equals(region)) {
            script = "Hant";
        } else {
            script = "Hans";
        }
    }

    public String getLanguage() {
        return language;
    }

    public String getRegion() {
        return region;
    }

    public String getScript() {
        return script;
    }

    /**
     * Public, but it dereferences language and, for zh, script without checks; toString calls it
     * after normalizeScript has given zh a script, so script is non-null there.
     */
    public void normalizeRegion() {
        if (!TextUtils.isEmpty(region)) {
            return;
        }
        if (!language.equals("zh")) {
            return;
        }
        if (script.equals("Hant")) {
            region = "TW";
        } else {
            region = "CN";
        }
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setScript(String script) {
        this.script = script;
    }

    @NonNull
    @Override
    public String toString() {
        // Order matters: language must become zh before the script check, and script must be set
        // before the region check reads it. Because the fields are overwritten, later calls return
        // the same tag. For example, yue with nothing else becomes zh-Hans-CN, and en with region
        // US stays en-US.
        this.normalizeLanguage();
        this.normalizeScript();
        this.normalizeRegion();

        StringBuilder str = new StringBuilder();
        str.append(this.language);

        if (!TextUtils.isEmpty(this.script)) {
            str.append("-").append(this.script);
        }
        if (!TextUtils.isEmpty(this.region)) {
            str.append("-").append(this.region);
        }
        return str.toString();
    }
}
