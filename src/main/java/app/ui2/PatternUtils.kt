/*
 * Matches a drawn sequence of grid node indices against the paths of command glyphs. Edges are
 * unordered index pairs built by edgeOf. fillSkippedNodes finds nodes lying on the segment between
 * two nodes, and pathEdges uses it to split a path's edges into shorter ones unless an edge is
 * listed in a bypass set. findMatchingLevel removes repeated nodes from the drawing, tries every
 * level with the strict edge-set comparison of matchesPattern, then retries them with
 * matchesWithDetours, which lets short side trips through nodes close to a required edge count as
 * that edge. Every index is a position in the nodes list, normally gridNodes.
 */
@file:JvmName("PatternUtils")

package app.ui2

import androidx.compose.ui.geometry.Offset
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.min

val modeNames =
    listOf("more", "less", "complex", "simple")

/**
 * Order matters: findMatchingLevel returns the first level that matches within each pass.
 */
val levels =
    listOf(
        CommandGlyph(
            modeNames[0],
            "ВДОВОЛЬ",
            listOf(5, 6, 1, 2, 3),
            emptySet(),
        ),
        CommandGlyph(
            modeNames[1],
            "НАЛЕГКЕ",
            listOf(10, 5, 4, 3, 8),
            emptySet(),
        ),
        CommandGlyph(
            modeNames[2],
            "НА БИС",
            listOf(7, 2, 3, 4, 5, 6, 1),
            emptySet(),
        ),
        CommandGlyph(
            modeNames[3],
            "ПОПРОЩЕ",
            listOf(1, 2, 8),
            emptySet(),
        )
    )

/**
 * A node index in any path is the position of its offset here: index 0 is the origin, indices 1 to
 * 6 lie about 0.5 from it, and indices 7 to 10 lie about 1 from it.
 */
@JvmField
val gridNodes =
    listOf(
        Offset(0f, 0f),
        Offset(0f, -0.5f),
        Offset(0.43f, -0.25f),
        Offset(0.43f, 0.25f),
        Offset(0f, 0.5f),
        Offset(-0.43f, 0.25f),
        Offset(-0.43f, -0.25f),
        Offset(0f, -1f),
        Offset(0.87f, 0.5f),
        Offset(0f, 1f),
        Offset(-0.87f, 0.5f),
    )

/** Возвращает ребра штриха, между концами которых лежат другие узлы. */
fun strokeEdges(
    stroke: List<Int>,
    nodes: List<Offset>,
): HashSet<Pair<Int, Int>> {
    val result = HashSet<Pair<Int, Int>>()
    // Consecutive pairs are checked: for [7, 4] with gridNodes, nodes 1 and 0 lie between the
    // ends, so (4, 7) is added, while [0, 1] adds nothing.
    stroke.indices.dropLast(1).forEach { i ->
        val startNodeIndex = stroke[i]
        val endNodeIndex = stroke[i + 1]
        // Убедимся, что это не один и тот же узел подряд и индексы в пределах
        if (startNodeIndex != endNodeIndex && startNodeIndex >= 0 && startNodeIndex < nodes.size && endNodeIndex >= 0 &&
            endNodeIndex < nodes.size
        ) {
            // Учитываем ребро, только если между его концами есть промежуточный узел.
            val intermediate = findIntermediateNode(startNodeIndex, endNodeIndex, nodes)
            if (intermediate != null) {
                result.add(edgeOf(startNodeIndex, endNodeIndex))
            }
        }
    }
    return result
}

/** Разворачивает массив паттернов в множество ребер паттерна. */
fun allPathEdges(
    pattern: List<List<Int>>,
    nodes: List<Offset>,
): HashSet<Pair<Int, Int>>? {
    // Validate pattern indices
    if (pattern.isNotEmpty()) {
        // Any out-of-range index anywhere returns null, and null never equals the set it is
        // compared with. Empty sub-lists are skipped.
        for (path in pattern) {
            if (path.isEmpty()) continue
            for (nodeIndex in path) {
                if (nodeIndex < 0 || nodeIndex >= nodes.size) {
                    return null
                }
            }
        }
    }
    val all = HashSet<Pair<Int, Int>>()
    for (path in pattern) {
        // A null bypass keeps each consecutive pair as one edge, with no splitting at intermediate
        // nodes, so these are the raw drawn edges.
        all.addAll(pathEdges(path, nodes, null))
    }
    return all
}

/**
 * Orders the pair so the smaller index comes first, which makes edges undirected: edgeOf(5, 2) and
 * edgeOf(2, 5) both give (2, 5), so sets drawn in opposite directions compare equal.
 */
fun edgeOf(
    a: Int,
    b: Int,
): Pair<Int, Int> =
    if (a < b) {
        a to b
    } else {
        b to a
    }

fun matchesPattern(
    pattern: List<List<Int>>,
    path: List<Int>,
    nodes: List<Offset>,
    bypass: Set<Pair<Int, Int>>,
): Boolean {
    // A pattern with no sub-list of at least two nodes has no edges and never matches. The pattern
    // side uses raw edges, while the path side is split at intermediate nodes except for bypass
    // edges. findMatchingLevel passes the drawing as pattern and the level as path, so the drawing
    // has to visit the in-between nodes.
    if (pattern.isEmpty() || pattern.none { it.size >= 2 }) return false
    // Validate path indices
    if (path.isNotEmpty()) {
        for (nodeIndex in path) {
            if (nodeIndex < 0 || nodeIndex >= nodes.size) return false
        }
    }
    // Строгое сравнение по множествам ребер.
    return allPathEdges(pattern, nodes) == pathEdges(path, nodes, bypass)
}

/**
 * Output starts with the first input index. For each valid consecutive pair it appends the
 * in-between nodes and then the end index. A pair with an out-of-range index adds nothing, not
 * even its end. Empty input gives an empty list.
 */
fun fillSkippedNodes(
    pair: List<Int>,
    nodes: List<Offset>,
): List<Int> {
    // Вставляет между соседними узлами узлы, лежащие на соединяющем их отрезке
    val line = pair.firstOrNull() ?: return emptyList()
    val result = mutableListOf(line)

    for (i in pair.indices.dropLast(1)) {
        val startIndex = pair[i]
        val endIndex = pair[i + 1]
        // Валидация индексов
        if (startIndex >= nodes.size ||
            endIndex >= nodes.size ||
            startIndex < 0 ||
            endIndex < 0
        ) {
            continue
        }

        val start = nodes[startIndex]
        val end = nodes[endIndex]

        val intermediates = mutableListOf<Int>()
        for (j in nodes.indices) {
            // Пропускаем узлы, равные началу или концу отрезка
            if (j == startIndex || j == endIndex) {
                continue
            }
            val point = nodes[j]
            // The cross product is near zero for points close to the line through start and end.
            // The 0.03 bound applies to the raw product, so the allowed offset from the line
            // shrinks as the segment gets longer.
            val cross = ((end.x - start.x) * (point.y - start.y) - (end.y - start.y) * (point.x - start.x))
            if (abs(cross) < 0.03f) {
                val dot = ((point.x - start.x) * (end.x - start.x) + (point.y - start.y) * (end.y - start.y))
                val len = ((end.x - start.x) * (end.x - start.x) + (end.y - start.y) * (end.y - start.y))
                // Strict bounds on the projection keep only points inside the segment, not beyond
                // either end. With gridNodes, the pair 7 to 4 picks up nodes 1 and 0.
                if (dot > 0 && dot < len) {
                    intermediates.add(j)
                }
            }
        }
        // The in-between nodes are sorted with DistanceComparator4, built from the start offset,
        // before the end index is appended.
        result.addAll(intermediates.sortedWith(DistanceComparator4(start, nodes)))
        result.add(endIndex)
    }
    return result
}

// Вспомогательная функция для расчета минимального расстояния между парой узлов
fun minNodeDistance(nodes: List<Offset>): Float {
    val size = nodes.size
    var min = Float.MAX_VALUE

    // Each unordered pair is checked once. With fewer than two nodes no pair exists, so 0 is
    // returned instead of Float.MAX_VALUE. For gridNodes the smallest gap is about 0.497, for
    // example between nodes 1 and 2.
    for (i in 0 until size) {
        for (j in i + 1 until size) {
            val dist =
                hypot(
                    nodes[i].x - nodes[j].x,
                    nodes[i].y - nodes[j].y,
                )
            min = minOf(min, dist)
        }
    }

    return if (min == Float.MAX_VALUE) 0f else min
}

/**
 * With a null bypass, each consecutive distinct pair becomes one edge. With a bypass set, pairs
 * listed in it stay single edges and the others are replaced by the edges along the
 * fillSkippedNodes sequence. With an empty bypass, a step from 7 to 4 in gridNodes gives short
 * edges through nodes 1 and 0, not (4, 7).
 */
fun pathEdges(
    path: List<Int>,
    nodes: List<Offset>,
    bypass: Set<Pair<Int, Int>>?,
): HashSet<Pair<Int, Int>> {
    val result = HashSet<Pair<Int, Int>>()
    for (i in path.indices.dropLast(1)) {
        val a = path[i]
        val b = path[i + 1]
        // Repeated nodes are skipped so that no edge joins a node to itself.
        if (a == b) continue
        if (bypass == null || bypass.contains(edgeOf(a, b))) {
            result.add(edgeOf(a, b))
            continue
        }

        // Ребра не из bypass раскрываем через промежуточные узлы
        val expanded = fillSkippedNodes(listOf(a, b), nodes)
        val sub = HashSet<Pair<Int, Int>>()
        for (j in expanded.indices.dropLast(1)) {
            val x1 = expanded[j]
            val x2 = expanded[j + 1]
            if (x1 == x2) continue
            sub.add(edgeOf(expanded[j], expanded[j + 1]))
        }
        result.addAll(sub)
    }
    return result
}

/** Находит подходящий уровень по массиву посещённых нод. */
fun findMatchingLevel(
    drawn: List<Int>,
    levels: List<CommandGlyph>,
    nodes: List<Offset>,
): CommandGlyph? {
    // Удаляем подряд идущие одинаковые ноды
    val dedup = mutableListOf<Int>()
    // Dropping back-to-back repeats makes a node reported several times in a row count once. Fewer
    // than two distinct steps means there is no edge, so null is returned.
    for (x in drawn) {
        if (dedup.lastOrNull() != x) {
            dedup.add(x)
        }
    }
    if (dedup.size < 2) return null

    // The drawing is wrapped as the only sub-list of the pattern argument, while each level
    // supplies path and bypass.
    val dedupList = listOf(dedup)
    // Сначала ищем точное совпадение (ребро-в-ребро)
    return levels.firstOrNull {
        matchesPattern(
            dedupList,
            it.path,
            nodes,
            it.bypass,
        )
    }
        // Если не нашли — ищем совпадение с учётом обходов
        ?: levels
            .firstOrNull {
                matchesWithDetours(
                    dedupList,
                    it.path,
                    nodes,
                    it.bypass,
                )
            }
}

/**
 * Falls back to rewriting the drawn sequences. A short side trip is collapsed into a direct edge
 * when that edge belongs to the level, no node lies on it and every skipped node sits near it. The
 * match holds if the rewritten edges equal the level's edges.
 */
fun matchesWithDetours(
    pattern: List<List<Int>>,
    path: List<Int>,
    nodes: List<Offset>,
    bypass: Set<Pair<Int, Int>>,
): Boolean {
    // Сначала строгая проверка
    if (matchesPattern(pattern, path, nodes, bypass)) return true
    if (pattern.isEmpty() || pattern.none { it.size >= 2 }) return false
    if (nodes.size < 2) return false

    // Валидация узлов
    if (path.any { it < 0 || it >= nodes.size }) return false

    // паттерн должен ссылаться только на существующие узлы
    if (allPathEdges(pattern, nodes) == null) return false
    // Despite the name, this set is built from the level path, so it holds the target edges, split
    // at intermediate nodes except for bypass edges.
    val strokeEdges = pathEdges(path, nodes, bypass)

    val minDist = minNodeDistance(nodes)

    // допустимое удаление узла от отрезка (по нормали к нему)
    val ALLOWED_SEP_FACTOR = 0.6f
    // With gridNodes this is about 0.6 × 0.497 ≈ 0.30.
    val maxAllowedSeparation = minDist * ALLOWED_SEP_FACTOR

    // Разбираем каждый штрих и допускаем несколько независимых обходов
    val resolved =
        pattern.map { seq ->
            if (seq.isEmpty()) return@map seq

            val res = mutableListOf(seq[0])
            var i = 1

            while (i < seq.size) {
                val prev = res.last()
                var handled = false
                var j = i + 1
                // Looks at most three nodes ahead: j runs from i + 1 to i + 3, so a detour skips
                // one to three drawn nodes.
                val limit = min(seq.size, i + 4)
                while (j < limit && !handled) {
                    val cand = seq[j]
                    if (cand != prev && strokeEdges.contains(edgeOf(prev, cand))) {
                        // Only required edges with no node lying on them are collapsed.
                        if (findIntermediateNode(prev, cand, nodes) == null) {
                            val between = seq.subList(i, j)
                            val template = listOf(prev) + between + listOf(cand)

                            val start = nodes[prev]
                            val end = nodes[cand]

                            val abx = end.x - start.x
                            val aby = end.y - start.y
                            val lensq = abx * abx + aby * aby
                            // узлы, лежащие рядом с отрезком между его концами
                            val allowedNodes: Set<Int> =
                                if (lensq == 0f) {
                                    emptySet()
                                } else {
                                    val s = HashSet<Int>()
                                    for (k in nodes.indices) {
                                        if (k == prev || k == cand) continue
                                        val ap = nodes[k]
                                        val apx = ap.x - start.x
                                        val apy = ap.y - start.y
                                        // t is the projection's fraction along the segment and
                                        // dist is the perpendicular gap. With gridNodes and edge
                                        // (2, 7), node 1 gets t ≈ 0.50 and dist ≈ 0.25, under the
                                        // 0.30 limit.
                                        val t = (apx * abx + apy * aby) / lensq
                                        // берем только проекцию внутрь отрезка
                                        if (t <= 0f || t >= 1f) continue
                                        val dist = hypot(apx - t * abx, apy - t * aby)
                                        if (dist <= maxAllowedSeparation) s.add(k)
                                    }
                                    s
                                }

                            // Any skipped node outside that band blocks the rewrite.
                            val isSkippingIrrelevantNode = between.any { it !in allowedNodes }

                            if (!isSkippingIrrelevantNode) {
                                // Обход не должен содержать ребер самого штриха
                                val localMatch =
                                    (0 until template.size - 1).any { idx ->
                                        val e = edgeOf(template[idx], template[idx + 1])
                                        strokeEdges.contains(e)
                                    }
                                // If any step of the detour is itself a required edge, collapsing
                                // it would drop that edge, so the drawn nodes are kept. For
                                // example, drawing 7, 1, 2 against a level edge (2, 7) becomes 7,
                                // 2 when neither (1, 7) nor (1, 2) is required.
                                if (!localMatch) {
                                    // Заменяем обход прямым ребром
                                    res.add(cand)
                                    // Resumes after cand, which has just been added to res.
                                    i = j + 1
                                    handled = true
                                }
                            }
                        }
                    }
                    if (!handled) j++
                }

                // No detour was found, so the current node is copied and the scan moves on by one.
                if (!handled) {
                    res.add(seq[i])
                    i++
                }
            }
            res
        }

    // Rewritten sequences contribute raw edges, with no splitting, before the comparison.
    val resolvedEdges = allPathEdges(resolved, nodes)

    // проверяем, что это то же покрытие
    return resolvedEdges == strokeEdges
}

/**
 * Returns the node right after i1 in the fillSkippedNodes output, which is the first in-between
 * node in DistanceComparator4 order. It returns null when there is none or an index is out of
 * range, because the output then holds only the two ends or just i1.
 */
fun findIntermediateNode(
    i1: Int,
    i2: Int,
    nodes: List<Offset>,
): Int? {
    val intermediate = fillSkippedNodes(listOf(i1, i2), nodes)
    // Первый узел, лежащий между концами отрезка, если он есть
    return if (intermediate.size > 2) intermediate[1] else null
}

/** The command glyphs a drawn pattern is matched against (see [levels]). */
@JvmField
val knownPatterns: List<CommandGlyph> = levels
