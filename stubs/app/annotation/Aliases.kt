// Renamed package app.annotation: `Ignored` is the same unidentified no-argument marker annotation of
// package kotlin that the app also writes as st.e_2. No effect.
package app.annotation

typealias Ignored = st.e_2
