/*
 * Runs every job in LoaderJobsTest through the Forge start.
 */
package dev.welvotra.sitoneverything;

import standin.ForgeStart;
import standin.Loader;

class ForgeJobsTest extends LoaderJobsTest {
    @Override
    Loader loader() {
        return new ForgeStart();
    }
}
