/*
 * Runs every job in LoaderJobsTest through the Fabric start.
 */
package dev.welvotra.sitoneverything;

import standin.FabricStart;
import standin.Loader;

class FabricJobsTest extends LoaderJobsTest {
    @Override
    Loader loader() {
        return new FabricStart();
    }
}
