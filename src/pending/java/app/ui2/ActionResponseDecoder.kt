package app.ui2

import org.json.JSONObject

internal object ActionResponseDecoder {
    fun decode(o: JSONObject): ActionResponse {
        val you = GameScreens2.optJsonObjectOrNull("me", o) ?: throw NamedTag("decode: ${"action: no me"}")
        val detail = GameScreens2.optJsonObjectOrNull("detail", o)?.let { d ->
            ActionDetail(
                loot = GameScreens2.optJsonObjectOrNull("loot", d)?.let { GameScreens2.parsePositiveIntMap(it) },
                ap = GameScreens2.optInteger("ap", d),
                xmLost = GameScreens2.optInteger("xm_lost", d),
                slot = GameScreens2.optInteger("slot", d),
                linkId = GameScreens2.optInteger("link_id", d),
                distM = GameScreens2.optInteger("dist_m", d),
                rangeM = GameScreens2.optInteger("range_m", d),
                fields = GameScreens2.optJSONArrayOrNull("fields", d)?.let { arr ->
                    (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { f ->
                            try {
                                FieldMade(
                                    id = GameScreens2.optInteger("id", f) ?: return@mapNotNull null,
                                    mu = GameScreens2.optLong("mu", f) ?: 0L,
                                    areaKm2 = GameScreens2.optFiniteDouble("area_km2", f),
                                    third = GameScreens2.optStringOrNull("third", f),
                                    test = GameScreens2.optBooleanOrNull("test", f) == true,
                                    ap = GameScreens2.optInteger("ap", f),
                                    thirdId = GameScreens2.optInteger("third_id", f),
                                    center = GameScreens2.optJsonObjectOrNull("center", f)?.let { c ->
                                        val la = GameScreens2.optFiniteDouble("lat", c)
                                        val lo = GameScreens2.optFiniteDouble("lon", c)
                                        if (la != null && lo != null) LatLon(la, lo) else null
                                    }
                                )
                            } catch (_: Exception) { null }
                        }
                    }
                },
                mu = GameScreens2.optLong("mu", d),
                linksDestroyed = GameScreens2.optInteger("links_destroyed", d),
                fieldsDestroyed = GameScreens2.optInteger("fields_destroyed", d),
                hit = GameScreens2.optInteger("hit", d),
                destroyed = GameScreens2.optInteger("destroyed", d),
                neutralized = GameScreens2.optInteger("neutralized", d),
                damage = GameScreens2.optInteger("damage", d),
                radius = GameScreens2.optInteger("radius", d),
                bonus = GameScreens2.optFiniteDouble("bonus", d),
                glyph = GameScreens2.optJsonObjectOrNull("glyph", d)?.let { g ->
                    GlyphResult(
                        correct = GameScreens2.optInteger("correct", g) ?: 0,
                        total = GameScreens2.optInteger("total", g) ?: 0,
                        elapsed = GameScreens2.optFiniteDouble("elapsed", g) ?: 0.0,
                        mult = GameScreens2.optFiniteDouble("mult", g) ?: 1.0,
                        input = GameScreens2.optFiniteDouble("input", g),
                        commands = GameScreens2.optJSONArrayOrNull("commands", g)?.let { GameScreens2.jsonToStringList(it) },
                        hackBonusPct = GameScreens2.optFiniteDouble("hack_bonus_pct", g),
                        speedBonusPct = GameScreens2.optFiniteDouble("speed_bonus_pct", g),
                        positions = GameScreens2.optJSONArrayOrNull("positions", g)?.let { arr ->
                            (0 until arr.length()).mapNotNull { i ->
                                arr.optJSONObject(i)?.let { p ->
                                    try {
                                        GlyphPosition(
                                            ok = GameScreens2.optBooleanOrNull("ok", p) ?: false,
                                            id = GameScreens2.optStringOrNull("id", p),
                                            name = GameScreens2.optStringOrNull("name", p),
                                            path = GameScreens2.toIntList(GameScreens2.optJSONArrayOrNull("path", p)),
                                            glyphName = GameScreens2.optStringOrNull("glyph_name", p)
                                        )
                                    } catch (_: Exception) { null }
                                }
                            }
                        },
                        phrase = GameScreens2.optStringOrNull("phrase", g)
                    )
                },
                session = GameScreens2.optInteger("session", d),
                glyphs = GameScreens2.optJSONArrayOrNull("glyphs", d)?.let { arr ->
                    (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { g ->
                            try {
                                Glyph(
                                    id = GameScreens2.optStringOrNull("id", g),
                                    name = GameScreens2.optStringOrNull("name", g) ?: "",
                                    path = GameScreens2.toIntList(GameScreens2.optJSONArrayOrNull("path", g)),
                                    bypass = GameScreens2.parseIntPairSet(GameScreens2.optJSONArrayOrNull("bypass", g))
                                )
                            } catch (_: Exception) { null }
                        }
                    }
                },
                timeLimit = GameScreens2.optFiniteDouble("time_limit", d),
                nodes = GameScreens2.optJSONArrayOrNull("nodes", d)?.let { arr ->
                    (0 until arr.length()).mapNotNull { i ->
                        val pair = arr.optJSONArray(i)
                        val dl = pair?.let { GameScreens2.parseDoubleList(it) }
                        if (dl.isNullOrEmpty() || dl.size < 2) null else dl
                    }
                },
                snapR = GameScreens2.optFiniteDouble("snap_r", d),
                phrase = GameScreens2.optJsonObjectOrNull("phrase", d)?.let { ph ->
                    GlyphPhrase(
                        level = GameScreens2.optInteger("level", ph),
                        text = GameScreens2.optStringOrNull("text", ph),
                        glyphs = GameScreens2.optJSONArrayOrNull("glyphs", ph)?.let { GameScreens2.jsonToStringList(it) },
                        words = GameScreens2.optJSONArrayOrNull("words", ph)?.let { GameScreens2.jsonToStringList(it) }
                    )
                },
                timing = GameScreens2.optJsonObjectOrNull("timing", d)?.let { t ->
                    GlyphTimingRules(
                        showMs = GameScreens2.optFiniteDouble("show_ms", t),
                        countdownMs = GameScreens2.optFiniteDouble("countdown_ms", t),
                        confirmMs = GameScreens2.optFiniteDouble("confirm_ms", t),
                        netGraceMs = GameScreens2.optFiniteDouble("net_grace_ms", t),
                        cmdWindowMs = GameScreens2.optFiniteDouble("cmd_window_ms", t)
                    )
                },
                xm = GameScreens2.optInteger("xm", d),
                resonators = GameScreens2.optInteger("resonators", d),
                limit = GameScreens2.optInteger("limit", d),
                speedKmh = GameScreens2.optFiniteDouble("speed_kmh", d),
                waitS = GameScreens2.optFiniteDouble("wait_s", d),
                item = GameScreens2.optStringOrNull("item", d),
                inventoryFull = GameScreens2.optBooleanOrNull("inventory_full", d),
                retryAfterMs = GameScreens2.optFiniteDouble("retry_after_ms", d),
                acc = GameScreens2.optFiniteDouble("acc", d),
                ageMin = GameScreens2.optInteger("age_min", d),
                maxMin = GameScreens2.optInteger("max_min", d),
                items = GameScreens2.optJsonObjectOrNull("items", d)?.let { GameScreens2.withoutInsKeys(GameScreens2.parsePositiveIntMap(it)) },
                xmOver = GameScreens2.optInteger("xm_over", d),
                capsuleId = GameScreens2.optInteger("capsule_id", d),
                need = GameScreens2.optInteger("need", d),
                have = GameScreens2.optInteger("have", d),
                room = GameScreens2.optInteger("room", d),
                count = GameScreens2.optInteger("count", d),
                maxLen = GameScreens2.optInteger("max_len", d),
                xmMax = GameScreens2.optInteger("xm_max", d),
                used = GameScreens2.optInteger("used", d),
                cap = GameScreens2.optInteger("cap", d),
                modsDestroyed = GameScreens2.optInteger("mods_destroyed", d),
                kind = GameScreens2.optStringOrNull("kind", d),
                faction = GameScreens2.optStringOrNull("faction", d),
                ownerId = GameScreens2.optInteger("owner_id", d),
                lockS = GameScreens2.optFiniteDouble("lock_s", d),
                commands = GameScreens2.optJSONArrayOrNull("commands", d)?.let { GameScreens2.jsonToStringList(it) },
                commandsUnknown = GameScreens2.optInteger("commands_unknown", d),
                commandGlyphs = GameScreens2.optJSONArrayOrNull("command_glyphs", d)?.let { arr ->
                    (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { g ->
                            try {
                                CommandGlyph(
                                    id = GameScreens2.optStringOrNull("id", g) ?: return@mapNotNull null,
                                    name = GameScreens2.optStringOrNull("name", g),
                                    path = GameScreens2.toIntList(GameScreens2.optJSONArrayOrNull("path", g)),
                                    bypass = GameScreens2.parseIntPairSet(GameScreens2.optJSONArrayOrNull("bypass", g))
                                )
                            } catch (_: Exception) { null }
                        }
                    }
                },
                pile = GameScreens2.optJsonObjectOrNull("pile", d)?.let { GameScreens.parseCapsule(it) },
                pileId = GameScreens2.optInteger("pile_id", d),
                from = GameScreens2.optJsonObjectOrNull("from", d)?.let { f ->
                    PileFrom(id = GameScreens2.optInteger("id", f), name = GameScreens2.optStringOrNull("name", f))
                },
                pack = GameScreens2.optJsonObjectOrNull("pack", d)?.let { p ->
                    GlyphPackUse(
                        id = GameScreens2.optStringOrNull("id", p),
                        version = GameScreens2.optStringOrNull("version", p),
                        user = GameScreens2.optBooleanOrNull("user", p),
                        refused = GameScreens2.optStringOrNull("refused", p),
                        sha256 = GameScreens2.optStringOrNull("sha256", p)
                    )
                },
                rewardId = GameScreens2.optInteger("reward_id", d),
                level = GameScreens2.optInteger("level", d),
                codeId = GameScreens2.optInteger("code_id", d),
                left = GameScreens2.optInteger("left", d),
                expiresAt = GameScreens2.optFiniteDouble("expires_at", d),
                expiredAt = GameScreens2.optFiniteDouble("expired_at", d),
                insert = GameScreens2.optJsonObjectOrNull("insert", d)?.let { GameScreens3.parseInventoryItem(it) },
                inserts = GameScreens2.optJSONArrayOrNull("inserts", d)?.let { arr ->
                    val out = (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { try { GameScreens3.parseInventoryItem(it) } catch (_: Exception) { null } }
                    }
                    out.ifEmpty { null }
                },
                insCount = GameScreens2.optJsonObjectOrNull("items", d)
                    ?.let { GameScreens2.parsePositiveIntMap(it) }
                    ?.filterKeys { it.startsWith("ins:") }
                    ?.values?.sum() ?: 0,
                missionId = GameScreens2.optInteger("mission_id", d),
                title = GameScreens2.optStringOrNull("title", d),
                idx = GameScreens2.optInteger("idx", d),
                doneN = GameScreens2.optInteger("done_n", d),
                stepsN = GameScreens2.optInteger("steps_n", d),
                completed = GameScreens2.optBooleanOrNull("completed", d),
                test = GameScreens2.optBooleanOrNull("test", d),
                stampSeries = GameScreens2.optJSONArrayOrNull("stamp_series", d)?.let { arr ->
                    val out = (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { ss ->
                            try {
                                StampSeries(
                                    missionId = GameScreens2.optInteger("mission_id", ss) ?: return@mapNotNull null,
                                    ap = GameScreens2.optInteger("ap", ss) ?: 0,
                                    xm = GameScreens2.optInteger("xm", ss) ?: 0,
                                    title = GameScreens2.optStringOrNull("title", ss)
                                )
                            } catch (_: Exception) { null }
                        }
                    }
                    out.ifEmpty { null }
                },
                capsulesCreated = GameScreens2.optJSONArrayOrNull("capsules_created", d)?.let { arr ->
                    val out = (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { c ->
                            try {
                                val kind = GameScreens2.optStringOrNull("kind", c) ?: return@mapNotNull null
                                CreatedBox(
                                    id = GameScreens2.optInteger("id", c),
                                    kind = kind,
                                    name = GameScreens2.optStringOrNull("name", c)
                                )
                            } catch (_: Exception) { null }
                        }
                    }
                    out.ifEmpty { null }
                },
                capsulesFull = GameScreens2.optJsonObjectOrNull("capsules_full", d)
                    ?.let { GameScreens2.parsePositiveIntMap(it) }?.takeIf { it.isNotEmpty() },
                backfire = GameScreens2.optJSONArrayOrNull("backfire", d)?.let { arr ->
                    (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { h ->
                            try {
                                BackfireHit(
                                    portalId = GameScreens2.optInteger("portal_id", h),
                                    xm = GameScreens2.optInteger("xm", h)
                                )
                            } catch (_: Exception) { null }
                        }
                    }
                },
                backfireXm = GameScreens2.optInteger("backfire_xm", d),
                originLamps = GameScreens2.optInteger("origin_lamps", d) ?: GameScreens2.optInteger("origin", d),
                targetLamps = GameScreens2.optInteger("target_lamps", d) ?: GameScreens2.optInteger("target", d),
                linkAp = GameScreens2.optInteger("link_ap", d),
                apTotal = GameScreens2.optInteger("ap_total", d),
                lamps = GameScreens2.optJSONArrayOrNull("lamps", d)?.let { arr ->
                    (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { h ->
                            try {
                                val pid = GameScreens2.optInteger("portal_id", h) ?: return@mapNotNull null
                                val slot = GameScreens2.optInteger("slot", h) ?: return@mapNotNull null
                                LampHit(
                                    portalId = pid,
                                    slot = slot,
                                    damagePct = GameScreens2.optFiniteDouble("damage_pct", h),
                                    leftPct = GameScreens2.optFiniteDouble("left_pct", h),
                                    out = GameScreens2.optBooleanOrNull("out", h)
                                )
                            } catch (_: Exception) { null }
                        }
                    }
                },
                side = GameScreens2.optStringOrNull("side", d)
            )
        } ?: ActionDetail()
        return ActionResponse(
            nonce = GameScreens2.optStringOrNull("nonce", o) ?: "",
            ok = GameScreens2.optBooleanOrNull("ok", o) ?: false,
            result = GameScreens2.optStringOrNull("result", o) ?: "",
            detail = detail,
            you = GameScreens2.parsePlayer(you),
            portal = GameScreens2.optJsonObjectOrNull("portal", o)?.let { GameScreens.parsePlace(it) },
            repeat = GameScreens2.optBooleanOrNull("repeat", o),
            capsules = GameScreens2.optJSONArrayOrNull("capsules", o)?.let { arr ->
                val out = (0 until arr.length()).mapNotNull { i ->
                    arr.optJSONObject(i)?.let {
                        try {
                            // reads the kind list; the value is not used
                            ItemBox.KINDS
                            GameScreens3.parseItem(it)
                        } catch (_: Exception) { null }
                    }
                }
                out
            },
            inventorySpace = GameScreens2.optJsonObjectOrNull("inventory_space", o)
                ?.let { GameScreens3.parseInventoryStats(it) },
            recycleXm = GameScreens2.optJsonObjectOrNull("recycle_xm", o)
                ?.let { GameScreens2.parseIntMap(it) },
            ground = GameScreens2.optJSONArrayOrNull("ground", o)?.let { arr ->
                val out = (0 until arr.length()).mapNotNull { i ->
                    arr.optJSONObject(i)?.let { try { GameScreens.parseCapsule(it) } catch (_: Exception) { null } }
                }
                out
            },
            pendingRewards = GameScreens2.optJSONArrayOrNull("pending_rewards", o)?.let { arr ->
                val out = (0 until arr.length()).mapNotNull { i ->
                    arr.optJSONObject(i)?.let { r ->
                        try {
                            PendingReward(
                                id = GameScreens2.optInteger("id", r) ?: return@mapNotNull null,
                                level = GameScreens2.optInteger("level", r) ?: return@mapNotNull null,
                                items = GameScreens2.parsePositiveIntMap(GameScreens2.optJsonObjectOrNull("items", r)),
                                count = GameScreens2.optInteger("count", r),
                                createdAt = GameScreens2.optFiniteDouble("created_at", r)
                            )
                        } catch (_: Exception) { null }
                    }
                }
                out
            },
            missions = GameScreens2.optJSONArrayOrNull("missions", o)?.let { arr ->
                val out = (0 until arr.length()).mapNotNull { i ->
                    arr.optJSONObject(i)?.let { m ->
                        try {
                            MissionProgress(
                                missionId = GameScreens2.optInteger("mission_id", m) ?: return@mapNotNull null,
                                title = GameScreens2.optStringOrNull("title", m),
                                idx = GameScreens2.optInteger("idx", m),
                                doneN = GameScreens2.optInteger("done_n", m),
                                stepsN = GameScreens2.optInteger("steps_n", m),
                                completed = GameScreens2.optBooleanOrNull("completed", m)
                            )
                        } catch (_: Exception) { null }
                    }
                }
                out
            },
            itemLimits = GameScreens2.optJsonObjectOrNull("item_limits", o)?.let { l ->
                ItemLimits(
                    discardMax = GameScreens2.optInteger("discard_max", l),
                    dropMax = GameScreens2.optInteger("drop_max", l)
                )
            }
        )
    }
}
