/** The Travel tools map draws vehicle icons, whose text sizing needs real text measurement: native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package maps;

import org.robolectric.annotation.GraphicsMode;
