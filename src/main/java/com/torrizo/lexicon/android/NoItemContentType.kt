package com.torrizo.lexicon.android

// Default content type: every item maps to the same (null) type.
object NoItemContentType : (Any?) -> Nothing? {
 /**
  * Taking Any? and returning Nothing? lets it pass as an (Any) -> Any? content-type function.
  */
 override fun invoke(item: Any?): Nothing? {
  return null
 }
}
