// Stand-in for androidx.emoji2: a plain declaration that the app's merged classes name.
package androidx.emoji2.text

class MetadataRepo
