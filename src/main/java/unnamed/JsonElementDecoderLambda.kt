/*
 * Dispatches on the lexer's next token: 0 and 1 go to readValue with false and true, 6 reads an
 * object, 8 reads an array, and any other token fails.
 */
package unnamed

import kotlinx.serialization.json.JsonElement

/**
 * Рекурсивно считывает следующий JSON-элемент в [DeepRecursiveScope],
 * используя контекст декодирования [JsonTreeReader].
 */
internal suspend fun DeepRecursiveScope<Unit, JsonElement>.JsonElementDecoderLambda(
    treeReader: JsonTreeReader
): JsonElement {
    val reader = treeReader.lexer as AbstractJsonLexer
    return when (reader.peekNextToken().toInt()) {
        0 -> treeReader.readValue(false)
        1 -> treeReader.readValue(true)
        6 -> with(treeReader) { readObject() }
        8 -> treeReader.readArray()
        else -> reader.fail("Can't begin reading element, unexpected token")
    }
}
