// app.util.BundleBuilder = the tree's one BundleBuilder (src/main/java/app/bundle/BundleBuilder.kt), renamed package.
package app.util

typealias BundleBuilder = app.bundle.BundleBuilder
