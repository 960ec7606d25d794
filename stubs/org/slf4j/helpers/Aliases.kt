// Short names under org.slf4j.helpers (NAMES.md): k_2 = SLF4J's NOPMDCAdapter.
package org.slf4j.helpers

typealias k_2 = NOPMDCAdapter
