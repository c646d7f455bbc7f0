/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.client.resources.language;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.packs.resources.ResourceManager;

/** en_us, overlaid by the selected language, from every assets/NAMESPACE/lang/CODE.json on the class path. */
public class LanguageManager {
    private static final Set<String> NAMESPACES = new LinkedHashSet<>(Set.of("minecraft"));
    private static volatile Map<String, String> translations = Map.of();

    private String selected = "en_us";

    public static void addNamespace(String namespace) {
        NAMESPACES.add(namespace);
    }

    /** Null when the key has no entry. */
    public static String translate(String key) {
        return translations.get(key);
    }

    public void m_264110_(String code) {
        this.selected = code;
    }

    /**
     * The resource manager argument is ignored here, and files come from the class path, while the
     * game reads them from the resource manager's packs.
     */
    public void m_6213_(ResourceManager resourceManager) {
        Map<String, String> loaded = new HashMap<>();
        for (String code : new LinkedHashSet<>(List.of("en_us", selected))) {
            for (String namespace : NAMESPACES) {
                try {
                    for (URL url : Collections.list(LanguageManager.class.getClassLoader()
                            .getResources("assets/" + namespace + "/lang/" + code + ".json"))) {
                        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            loaded.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
                        }
                    }
                } catch (IOException ex) {
                    // Throws here, while the game logs a warning for an unreadable language file
                    // and goes on loading.
                    throw new IllegalStateException("Cannot read language " + code, ex);
                }
            }
        }
        translations = Map.copyOf(loaded);
    }
}
