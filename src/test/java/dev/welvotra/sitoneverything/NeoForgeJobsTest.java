/*
 * Runs the shared LoaderJobsTest cases against a NeoForgeStart loader.
 */
package dev.welvotra.sitoneverything;

import standin.NeoForgeStart;
import standin.Loader;

class NeoForgeJobsTest extends LoaderJobsTest {
    @Override
    Loader loader() {
        return new NeoForgeStart();
    }
}
