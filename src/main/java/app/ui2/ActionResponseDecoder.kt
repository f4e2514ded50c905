/*
 * Turns the JSON answer to a player action into an ActionResponse, whose nested ActionDetail holds
 * the extras that only some actions send. Only the "me" object is required. Every other key is
 * optional and is read through JsonUtils helpers, and a null result is either kept or replaced by
 * a fixed default. Nested arrays are read entry by entry, so a malformed or incomplete entry is
 * dropped without failing the whole answer. Some lists turn empty into null and others keep an
 * empty list. pendingRewards serves both the top-level answer and any other object with a
 * pending_rewards array, and the object keeps no state, so calls need no order.
 */
package app.ui2

import org.json.JSONObject

/**
 * Has no fields, so decode and pendingRewards depend only on their argument and can be called from
 * any thread in any order.
 */
internal object ActionResponseDecoder {
    /**
     * Builds the detail first and the response second. The ActionDetail constructor call lists one
     * argument per wire key, so a new key needs both a new argument here and a matching field on
     * ActionDetail.
     */
    fun decode(o: JSONObject): ActionResponse {
        // A missing or non-object "me" is the only case that aborts decoding. The thrown NamedTag
        // carries the message "decode: action: no me", so callers catching it see no partial
        // response.
        val you = JsonUtils.optJsonObjectOrNull("me", o) ?: throw NamedTag("decode: ${"action: no me"}")
        // If "detail" is absent or not an object, the whole let is skipped and the elvis after it
        // yields a default ActionDetail(), so response.detail is never null. Inside, each key maps
        // to one optional field unless a default is written beside it.
        val detail = JsonUtils.optJsonObjectOrNull("detail", o)?.let { d ->
            ActionDetail(
                loot = JsonUtils.optJsonObjectOrNull("loot", d)?.let { JsonUtils.parsePositiveIntMap(it) },
                ap = JsonUtils.optInteger("ap", d),
                xmLost = JsonUtils.optInteger("xm_lost", d),
                slot = JsonUtils.optInteger("slot", d),
                linkId = JsonUtils.optInteger("link_id", d),
                distM = JsonUtils.optInteger("dist_m", d),
                rangeM = JsonUtils.optInteger("range_m", d),
                fields = JsonUtils.optJSONArrayOrNull("fields", d)?.let { arr ->
                    (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { f ->
                            try {
                                // Entry rules repeated in every list below: arr.optJSONObject(i)
                                // gives null for entries that are not objects, `return@mapNotNull
                                // null` inside an argument skips the entry, and the surrounding
                                // try turns any exception into a skipped entry. Here id is
                                // required, mu falls back to 0L, and test is true only when the
                                // key gives exactly true, so null or absent reads as false.
                                FieldMade(
                                    id = JsonUtils.optInteger("id", f) ?: return@mapNotNull null,
                                    mu = JsonUtils.optLong("mu", f) ?: 0L,
                                    areaKm2 = JsonUtils.optFiniteDouble("area_km2", f),
                                    third = JsonUtils.optStringOrNull("third", f),
                                    test = JsonUtils.optBooleanOrNull("test", f) == true,
                                    ap = JsonUtils.optInteger("ap", f),
                                    thirdId = JsonUtils.optInteger("third_id", f),
                                    center = JsonUtils.optJsonObjectOrNull("center", f)?.let { c ->
                                        val la = JsonUtils.optFiniteDouble("lat", c)
                                        // Both coordinates are read before LatLon is built, so a
                                        // half-filled center never reaches the constructor.
                                        val lo = JsonUtils.optFiniteDouble("lon", c)
                                        // Example: {"lat": 1.5} without "lon" gives center = null,
                                        // but the FieldMade entry itself is still kept.
                                        if (la != null && lo != null) LatLon(la, lo) else null
                                    }
                                )
                            } catch (_: Exception) { null }
                        }
                    }
                },
                mu = JsonUtils.optLong("mu", d),
                linksDestroyed = JsonUtils.optInteger("links_destroyed", d),
                fieldsDestroyed = JsonUtils.optInteger("fields_destroyed", d),
                hit = JsonUtils.optInteger("hit", d),
                destroyed = JsonUtils.optInteger("destroyed", d),
                neutralized = JsonUtils.optInteger("neutralized", d),
                damage = JsonUtils.optInteger("damage", d),
                radius = JsonUtils.optInteger("radius", d),
                bonus = JsonUtils.optFiniteDouble("bonus", d),
                glyph = JsonUtils.optJsonObjectOrNull("glyph", d)?.let { g ->
                    GlyphResult(
                        correct = JsonUtils.optInteger("correct", g) ?: 0,
                        total = JsonUtils.optInteger("total", g) ?: 0,
                        elapsed = JsonUtils.optFiniteDouble("elapsed", g) ?: 0.0,
                        mult = JsonUtils.optFiniteDouble("mult", g) ?: 1.0,
                        input = JsonUtils.optFiniteDouble("input", g),
                        commands = JsonUtils.optJSONArrayOrNull("commands", g)?.let { JsonUtils.jsonToStringList(it) },
                        hackBonusPct = JsonUtils.optFiniteDouble("hack_bonus_pct", g),
                        speedBonusPct = JsonUtils.optFiniteDouble("speed_bonus_pct", g),
                        positions = JsonUtils.optJSONArrayOrNull("positions", g)?.let { arr ->
                            (0 until arr.length()).mapNotNull { i ->
                                arr.optJSONObject(i)?.let { p ->
                                    try {
                                        // No key is required here: ok falls back to false, and the
                                        // other values stay nullable. A position is lost only when
                                        // it is not an object or when building it throws.
                                        GlyphPosition(
                                            ok = JsonUtils.optBooleanOrNull("ok", p) ?: false,
                                            id = JsonUtils.optStringOrNull("id", p),
                                            name = JsonUtils.optStringOrNull("name", p),
                                            path = GameScreens2.toIntList(JsonUtils.optJSONArrayOrNull("path", p)),
                                            glyphName = JsonUtils.optStringOrNull("glyph_name", p)
                                        )
                                    } catch (_: Exception) { null }
                                }
                            }
                        },
                        phrase = JsonUtils.optStringOrNull("phrase", g)
                    )
                },
                session = JsonUtils.optInteger("session", d),
                glyphs = JsonUtils.optJSONArrayOrNull("glyphs", d)?.let { arr ->
                    (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { g ->
                            try {
                                // Unlike CommandGlyph further down, a Glyph needs no id and its
                                // name falls back to "", so every object entry that builds without
                                // an exception is kept.
                                Glyph(
                                    id = JsonUtils.optStringOrNull("id", g),
                                    name = JsonUtils.optStringOrNull("name", g) ?: "",
                                    path = GameScreens2.toIntList(JsonUtils.optJSONArrayOrNull("path", g)),
                                    bypass = GameScreens2.parseIntPairSet(JsonUtils.optJSONArrayOrNull("bypass", g))
                                )
                            } catch (_: Exception) { null }
                        }
                    }
                },
                timeLimit = JsonUtils.optFiniteDouble("time_limit", d),
                nodes = JsonUtils.optJSONArrayOrNull("nodes", d)?.let { arr ->
                    (0 until arr.length()).mapNotNull { i ->
                        val pair = arr.optJSONArray(i)
                        // A non-array entry makes pair null, so dl is null and the entry is
                        // dropped. This list has no try, so an exception from parseDoubleList
                        // leaves decode itself.
                        val dl = pair?.let { GameScreens2.parseDoubleList(it) }
                        // Keeps only lists with at least two values; the isNullOrEmpty test covers
                        // null and the size test covers short lists. Example: [3.0] is dropped,
                        // while [1.0, 2.0, 3.0] is kept with all three values.
                        if (dl.isNullOrEmpty() || dl.size < 2) null else dl
                    }
                },
                snapR = JsonUtils.optFiniteDouble("snap_r", d),
                phrase = JsonUtils.optJsonObjectOrNull("phrase", d)?.let { ph ->
                    GlyphPhrase(
                        level = JsonUtils.optInteger("level", ph),
                        text = JsonUtils.optStringOrNull("text", ph),
                        glyphs = JsonUtils.optJSONArrayOrNull("glyphs", ph)?.let { JsonUtils.jsonToStringList(it) },
                        words = JsonUtils.optJSONArrayOrNull("words", ph)?.let { JsonUtils.jsonToStringList(it) }
                    )
                },
                timing = JsonUtils.optJsonObjectOrNull("timing", d)?.let { t ->
                    GlyphTimingRules(
                        showMs = JsonUtils.optFiniteDouble("show_ms", t),
                        countdownMs = JsonUtils.optFiniteDouble("countdown_ms", t),
                        confirmMs = JsonUtils.optFiniteDouble("confirm_ms", t),
                        netGraceMs = JsonUtils.optFiniteDouble("net_grace_ms", t),
                        cmdWindowMs = JsonUtils.optFiniteDouble("cmd_window_ms", t)
                    )
                },
                xm = JsonUtils.optInteger("xm", d),
                resonators = JsonUtils.optInteger("resonators", d),
                limit = JsonUtils.optInteger("limit", d),
                speedKmh = JsonUtils.optFiniteDouble("speed_kmh", d),
                waitS = JsonUtils.optFiniteDouble("wait_s", d),
                item = JsonUtils.optStringOrNull("item", d),
                inventoryFull = JsonUtils.optBooleanOrNull("inventory_full", d),
                retryAfterMs = JsonUtils.optFiniteDouble("retry_after_ms", d),
                acc = JsonUtils.optFiniteDouble("acc", d),
                ageMin = JsonUtils.optInteger("age_min", d),
                maxMin = JsonUtils.optInteger("max_min", d),
                items = JsonUtils.optJsonObjectOrNull("items", d)?.let { GameScreens2.withoutInsKeys(JsonUtils.parsePositiveIntMap(it)) },
                xmOver = JsonUtils.optInteger("xm_over", d),
                capsuleId = JsonUtils.optInteger("capsule_id", d),
                need = JsonUtils.optInteger("need", d),
                have = JsonUtils.optInteger("have", d),
                room = JsonUtils.optInteger("room", d),
                count = JsonUtils.optInteger("count", d),
                maxLen = JsonUtils.optInteger("max_len", d),
                xmMax = JsonUtils.optInteger("xm_max", d),
                used = JsonUtils.optInteger("used", d),
                cap = JsonUtils.optInteger("cap", d),
                modsDestroyed = JsonUtils.optInteger("mods_destroyed", d),
                kind = JsonUtils.optStringOrNull("kind", d),
                faction = JsonUtils.optStringOrNull("faction", d),
                ownerId = JsonUtils.optInteger("owner_id", d),
                lockS = JsonUtils.optFiniteDouble("lock_s", d),
                commands = JsonUtils.optJSONArrayOrNull("commands", d)?.let { JsonUtils.jsonToStringList(it) },
                commandsUnknown = JsonUtils.optInteger("commands_unknown", d),
                commandGlyphs = JsonUtils.optJSONArrayOrNull("command_glyphs", d)?.let { arr ->
                    (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { g ->
                            try {
                                // The id is required, and an entry without it is skipped, while a
                                // missing name stays null instead of becoming "". The path and
                                // bypass values go through the same GameScreens2 helpers as Glyph.
                                CommandGlyph(
                                    id = JsonUtils.optStringOrNull("id", g) ?: return@mapNotNull null,
                                    name = JsonUtils.optStringOrNull("name", g),
                                    path = GameScreens2.toIntList(JsonUtils.optJSONArrayOrNull("path", g)),
                                    bypass = GameScreens2.parseIntPairSet(JsonUtils.optJSONArrayOrNull("bypass", g))
                                )
                            } catch (_: Exception) { null }
                        }
                    }
                },
                pile = JsonUtils.optJsonObjectOrNull("pile", d)?.let { GameScreens.parseCapsule(it) },
                pileId = JsonUtils.optInteger("pile_id", d),
                from = JsonUtils.optJsonObjectOrNull("from", d)?.let { f ->
                    PileFrom(id = JsonUtils.optInteger("id", f), name = JsonUtils.optStringOrNull("name", f))
                },
                pack = JsonUtils.optJsonObjectOrNull("pack", d)?.let { p ->
                    GlyphPackUse(
                        id = JsonUtils.optStringOrNull("id", p),
                        version = JsonUtils.optStringOrNull("version", p),
                        user = JsonUtils.optBooleanOrNull("user", p),
                        refused = JsonUtils.optStringOrNull("refused", p),
                        sha256 = JsonUtils.optStringOrNull("sha256", p)
                    )
                },
                rewardId = JsonUtils.optInteger("reward_id", d),
                level = JsonUtils.optInteger("level", d),
                codeId = JsonUtils.optInteger("code_id", d),
                left = JsonUtils.optInteger("left", d),
                expiresAt = JsonUtils.optFiniteDouble("expires_at", d),
                expiredAt = JsonUtils.optFiniteDouble("expired_at", d),
                insert = JsonUtils.optJsonObjectOrNull("insert", d)?.let { GameScreens3.parseInventoryItem(it) },
                inserts = JsonUtils.optJSONArrayOrNull("inserts", d)?.let { arr ->
                    val out = (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { try { GameScreens3.parseInventoryItem(it) } catch (_: Exception) { null } }
                    }
                    // An empty result becomes null, so inserts is either null or non-empty. The
                    // insCount argument just below reads the same "items" object a second time and
                    // sums the counts whose keys start with "ins:", and when "items" is absent it
                    // is 0. Example: parsed counts {"ins:a": 2, "ins:b": 3, "x": 1} give insCount
                    // 5.
                    out.ifEmpty { null }
                },
                insCount = JsonUtils.optJsonObjectOrNull("items", d)
                    ?.let { JsonUtils.parsePositiveIntMap(it) }
                    ?.filterKeys { it.startsWith("ins:") }
                    ?.values?.sum() ?: 0,
                missionId = JsonUtils.optInteger("mission_id", d),
                title = JsonUtils.optStringOrNull("title", d),
                idx = JsonUtils.optInteger("idx", d),
                doneN = JsonUtils.optInteger("done_n", d),
                stepsN = JsonUtils.optInteger("steps_n", d),
                completed = JsonUtils.optBooleanOrNull("completed", d),
                test = JsonUtils.optBooleanOrNull("test", d),
                stampSeries = JsonUtils.optJSONArrayOrNull("stamp_series", d)?.let { arr ->
                    val out = (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { ss ->
                            try {
                                // mission_id is required, while ap and xm fall back to 0 and title
                                // may be null.
                                StampSeries(
                                    missionId = JsonUtils.optInteger("mission_id", ss) ?: return@mapNotNull null,
                                    ap = JsonUtils.optInteger("ap", ss) ?: 0,
                                    xm = JsonUtils.optInteger("xm", ss) ?: 0,
                                    title = JsonUtils.optStringOrNull("title", ss)
                                )
                            } catch (_: Exception) { null }
                        }
                    }
                    // As with inserts, an array with no usable entries is reported as null, not as
                    // an empty list.
                    out.ifEmpty { null }
                },
                capsulesCreated = JsonUtils.optJSONArrayOrNull("capsules_created", d)?.let { arr ->
                    val out = (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { c ->
                            try {
                                // kind is read before the constructor, so an entry without it is
                                // skipped before any other key is touched.
                                val kind = JsonUtils.optStringOrNull("kind", c) ?: return@mapNotNull null
                                // id and name stay nullable; only kind decides whether the entry
                                // survives.
                                CreatedBox(
                                    id = JsonUtils.optInteger("id", c),
                                    kind = kind,
                                    name = JsonUtils.optStringOrNull("name", c)
                                )
                            } catch (_: Exception) { null }
                        }
                    }
                    // An empty result becomes null here too, so callers can test capsulesCreated
                    // for null alone.
                    out.ifEmpty { null }
                },
                capsulesFull = JsonUtils.optJsonObjectOrNull("capsules_full", d)
                    ?.let { JsonUtils.parsePositiveIntMap(it) }?.takeIf { it.isNotEmpty() },
                backfire = JsonUtils.optJSONArrayOrNull("backfire", d)?.let { arr ->
                    (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { h ->
                            try {
                                // Neither key is required, so each object entry becomes a
                                // BackfireHit even if both values are null. After this list,
                                // originLamps and targetLamps fall back to the shorter keys
                                // "origin" and "target" when the longer key gives null.
                                BackfireHit(
                                    portalId = JsonUtils.optInteger("portal_id", h),
                                    xm = JsonUtils.optInteger("xm", h)
                                )
                            } catch (_: Exception) { null }
                        }
                    }
                },
                backfireXm = JsonUtils.optInteger("backfire_xm", d),
                originLamps = JsonUtils.optInteger("origin_lamps", d) ?: JsonUtils.optInteger("origin", d),
                targetLamps = JsonUtils.optInteger("target_lamps", d) ?: JsonUtils.optInteger("target", d),
                linkAp = JsonUtils.optInteger("link_ap", d),
                apTotal = JsonUtils.optInteger("ap_total", d),
                lamps = JsonUtils.optJSONArrayOrNull("lamps", d)?.let { arr ->
                    (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { h ->
                            try {
                                // Both the portal id and the slot must be present. They are
                                // checked before the constructor, so the LampHit arguments for
                                // these two are non-null.
                                val pid = JsonUtils.optInteger("portal_id", h) ?: return@mapNotNull null
                                // Example: {"portal_id": 7} without "slot" is dropped, even when
                                // damage_pct is present.
                                val slot = JsonUtils.optInteger("slot", h) ?: return@mapNotNull null
                                // damagePct, leftPct and out stay nullable; a missing "out" is
                                // passed on as null rather than false.
                                LampHit(
                                    portalId = pid,
                                    slot = slot,
                                    damagePct = JsonUtils.optFiniteDouble("damage_pct", h),
                                    leftPct = JsonUtils.optFiniteDouble("left_pct", h),
                                    out = JsonUtils.optBooleanOrNull("out", h)
                                )
                            } catch (_: Exception) { null }
                        }
                    }
                },
                side = JsonUtils.optStringOrNull("side", d)
            )
        } ?: ActionDetail()
        // When "nonce" or "result" is absent they become empty strings, and a missing "ok" reads
        // as false, so an answer without "ok" is treated as a failed action. The player is parsed
        // from the "me" object checked at the start of decode.
        return ActionResponse(
            nonce = JsonUtils.optStringOrNull("nonce", o) ?: "",
            ok = JsonUtils.optBooleanOrNull("ok", o) ?: false,
            result = JsonUtils.optStringOrNull("result", o) ?: "",
            detail = detail,
            you = GameScreens2.parsePlayer(you),
            portal = JsonUtils.optJsonObjectOrNull("portal", o)?.let { GameScreens.parsePlace(it) },
            repeat = JsonUtils.optBooleanOrNull("repeat", o),
            capsules = JsonUtils.optJSONArrayOrNull("capsules", o)?.let { arr ->
                val out = (0 until arr.length()).mapNotNull { i ->
                    arr.optJSONObject(i)?.let {
                        // Any exception from reading the kind list or from parseItem drops only
                        // this capsule entry.
                        try {
                            // reads the kind list; the value is not used
                            ItemBox.KINDS
                            GameScreens3.parseItem(it)
                        } catch (_: Exception) { null }
                    }
                }
                // Unlike the lists inside detail, capsules keeps an empty list. An absent
                // "capsules" key gives null and an empty array gives an empty list, so the two
                // cases stay apart.
                out
            },
            inventorySpace = JsonUtils.optJsonObjectOrNull("inventory_space", o)
                ?.let { GameScreens3.parseInventoryStats(it) },
            recycleXm = JsonUtils.optJsonObjectOrNull("recycle_xm", o)
                ?.let { GameScreens2.parseIntMap(it) },
            ground = JsonUtils.optJSONArrayOrNull("ground", o)?.let { arr ->
                val out = (0 until arr.length()).mapNotNull { i ->
                    arr.optJSONObject(i)?.let { try { GameScreens.parseCapsule(it) } catch (_: Exception) { null } }
                }
                // Same rule as capsules: a missing key gives null, and an array with no parseable
                // entries gives an empty list.
                out
            },
            pendingRewards = pendingRewards(o),
            missions = JsonUtils.optJSONArrayOrNull("missions", o)?.let { arr ->
                val out = (0 until arr.length()).mapNotNull { i ->
                    arr.optJSONObject(i)?.let { m ->
                        try {
                            // Only mission_id is required. The progress numbers and the completed
                            // flag stay null when missing, with no default filled in.
                            MissionProgress(
                                missionId = JsonUtils.optInteger("mission_id", m) ?: return@mapNotNull null,
                                title = JsonUtils.optStringOrNull("title", m),
                                idx = JsonUtils.optInteger("idx", m),
                                doneN = JsonUtils.optInteger("done_n", m),
                                stepsN = JsonUtils.optInteger("steps_n", m),
                                completed = JsonUtils.optBooleanOrNull("completed", m)
                            )
                        } catch (_: Exception) { null }
                    }
                }
                // Kept even when empty, like capsules and ground, so null means only that
                // "missions" was absent.
                out
            },
            itemLimits = JsonUtils.optJsonObjectOrNull("item_limits", o)?.let { l ->
                ItemLimits(
                    discardMax = JsonUtils.optInteger("discard_max", l),
                    dropMax = JsonUtils.optInteger("drop_max", l)
                )
            }
        )
    }

    /** The waiting parcels of an action answer, or of a player ("me" of the session and the sync: JsonUtils.parsePlayer). */
    fun pendingRewards(o: JSONObject) = JsonUtils.optJSONArrayOrNull("pending_rewards", o)?.let { arr ->
        val out = (0 until arr.length()).mapNotNull { i ->
            arr.optJSONObject(i)?.let { r ->
                try {
                    // An entry is kept only if both id and level are present. Its items come from
                    // the nested "items" object, which is passed on as is, even when absent.
                    PendingReward(
                        id = JsonUtils.optInteger("id", r) ?: return@mapNotNull null,
                        level = JsonUtils.optInteger("level", r) ?: return@mapNotNull null,
                        items = JsonUtils.parsePositiveIntMap(JsonUtils.optJsonObjectOrNull("items", r)),
                        count = JsonUtils.optInteger("count", r),
                        createdAt = JsonUtils.optFiniteDouble("created_at", r)
                    )
                } catch (_: Exception) { null }
            }
        }
        // Returns null when "pending_rewards" is absent, and an empty list when the array exists
        // but no entry survives.
        out
    }
}
