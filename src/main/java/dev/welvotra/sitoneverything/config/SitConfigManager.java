/*
 * Keeps one SitConfig for a file path. load reads the file through SeatTransformJson, or uses
 * DefaultSeatTransforms.create() when the file is missing or unreadable. It then lets
 * SeatConfigMigration merge in missing entries, and writes the file back when it was absent or the
 * merge changed it. Writing goes through the reflective GSON instance, so the written keys are
 * SitConfig's field names, which must match the names the hand-written reader looks up. Until load
 * runs, getConfig returns a plain new SitConfig.
 */
package dev.welvotra.sitoneverything.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

/**
 * Loads the config file, merges missing defaults, and saves it,
 * falling back to the defaults when the file is unreadable.
 */
@Slf4j
@RequiredArgsConstructor
public final class SitConfigManager {
    static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    private final Path path;

    @Getter
    private SitConfig config = new SitConfig();

    public void load() {
        // Existence is checked before reading, so a first run, where readConfig falls back to
        // defaults, still writes a file.
        final boolean existed = Files.exists(this.path);
        this.config = this.readConfig();
        final boolean changed = SeatConfigMigration.mergeMissingEntries(this.config);
        if (!existed || changed) {
            // A failed save is only logged, and the loaded config stays in use.
            this.trySave();
        }
    }

    /** Writes to a temporary file, then moves it over the config, atomically where supported. */
    public void save() throws IOException {
        // getParent is null for a bare file name; then nothing is created and the file lands in
        // the working directory.
        final Path directory = this.path.getParent();
        if (directory != null) {
            Files.createDirectories(directory);
        }
        // The temporary file sits next to the target, so config.json gets config.json.tmp and the
        // move stays within one directory.
        final Path temporary = this.path.resolveSibling(
                this.path.getFileName().toString() + ".tmp");
        // The writer is closed before the move, so a complete file replaces the config.
        try (Writer writer = Files.newBufferedWriter(temporary)) {
            GSON.toJson(this.config, writer);
        }
        try {
            Files.move(temporary, this.path,
                    StandardCopyOption.ATOMIC_MOVE,
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (final AtomicMoveNotSupportedException exception) {
            // Without atomic-move support, the plain replacing move still swaps in a finished
            // file, though not as one step.
            Files.move(temporary, this.path, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private void trySave() {
        try {
            this.save();
        } catch (final IOException exception) {
            log.error(
                    "Failed to save config {}; continuing with the in-memory config.",
                    this.path, exception);
        }
    }

    private SitConfig readConfig() {
        if (!Files.exists(this.path)) {
            return DefaultSeatTransforms.create();
        }
        try (Reader reader = Files.newBufferedReader(this.path)) {
            final SitConfig loaded = SeatTransformJson.readSitConfig(reader);
            return loaded == null ? DefaultSeatTransforms.create() : loaded;
        } catch (final IOException | RuntimeException exception) {
            log.warn(
                    "Config {} could not be read; falling back to defaults for this session.",
                    this.path, exception);
            // Gson reports malformed JSON as a RuntimeException, so a broken file lands here as
            // well and yields defaults instead of stopping the load.
            return DefaultSeatTransforms.create();
        }
    }
}
